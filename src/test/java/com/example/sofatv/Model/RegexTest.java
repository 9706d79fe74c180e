/*
 * Checks the Regex helpers by their results on a short HTML-like page. The single-group lookups
 * give the first match's group, or an empty string when there is no match or no input. The Dotall
 * and WithFlags variants change whether '.' matches a newline and whether case matters. The
 * findAll methods return every match, or one list per group.
 */
package com.example.sofatv.Model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegexTest {

    /**
     * The two paragraphs are separated by a newline, and the dotall cases depend on it.
     */
    private static final String PAGE = "<p id=\"streamurl\">abc~123</p>\n<p id=\"other\">X</p>";

    @Test
    public void findGroupReturnsTheFirstMatchOrEmpty() {
        assertEquals("abc~123", Regex.findGroup(PAGE, "id=\"streamurl\">(.*?)</p>", 1));
        assertEquals("", Regex.findGroup(PAGE, "id=\"missing\">(.*?)<", 1));
        assertEquals("", Regex.findGroup(null, "(a)", 1));
        assertEquals("", Regex.findGroup("", "(a)", 1));
        // A pattern that matches but whose group took no part gives null, not an empty string:
        // (a)? matches nothing in "b".
        assertNull(Regex.findGroup("b", "(a)?b", 1));
    }

    @Test
    public void dotallAndFlagsChangeWhatMatches() {
        assertEquals("", Regex.findGroupDotall(PAGE, "123</p>(.)<p", 1, false));
        assertEquals("\n", Regex.findGroupDotall(PAGE, "123</p>(.)<p", 1, true));
        assertEquals("X", Regex.findGroupWithFlags(PAGE, "ID=\"OTHER\">(.)", 1, Pattern.CASE_INSENSITIVE));
        assertEquals("", Regex.findGroupWithFlags(PAGE, "ID=\"OTHER\">(.)", 1, 0));
        assertEquals(Collections.emptyList(), Regex.findAllMatches(PAGE, "</p>.<p", false));
        assertEquals(Arrays.asList("</p>\n<p"), Regex.findAllMatches(PAGE, "</p>.<p", true));
        assertEquals(Collections.emptyList(), Regex.findAllMatches(null, "a", true));
    }

    @Test
    public void findAllGroupsCollectsOneListPerGroup() {
        ArrayList<ArrayList<String>> pairs = Regex.findAllGroups("a=1 b=2", "(\\w)=(\\d)", 2);
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("1", "2")), pairs);
        // In these cases the number of lists is the larger of the requested count and the
        // pattern's group count, and at least one. A count of 0 puts whole matches into the first
        // list.
        assertEquals(Arrays.asList(Arrays.asList("a=1", "b=2"), Collections.emptyList()), Regex.findAllGroups("a=1 b=2", "(\\w)=(\\d)", 0));
        // The second list stays empty when the pattern has fewer groups than were asked for.
        assertEquals(Arrays.asList(Arrays.asList("1", "2"), Collections.emptyList()), Regex.findAllGroups("1 2", "(\\d)", 2));
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList()), Regex.findAllGroups(null, "(a)", 2));
        assertEquals(Arrays.asList(Collections.emptyList()), Regex.findAllGroups("", "a", 0));
    }

    @Test
    public void findAllGroupsWithDotallOrFlags() {
        // Without dotall, '.' cannot match the newline, so the one list stays empty.
        assertEquals(Arrays.asList(Collections.emptyList()), Regex.findAllGroupsDotall("a\nb", "a(.)b", 1, false));
        assertEquals(Arrays.asList(Arrays.asList("\n")), Regex.findAllGroupsDotall("a\nb", "a(.)b", 1, true));
        assertEquals(Arrays.asList(Arrays.asList("x", "Y")), Regex.findAllGroupsWithFlags("Ax aY", "a(.)", 1, Pattern.CASE_INSENSITIVE));
        // Without CASE_INSENSITIVE only the lower-case a matches, so only Y is captured.
        assertEquals(Arrays.asList(Arrays.asList("Y")), Regex.findAllGroupsWithFlags("Ax aY", "a(.)", 1, 0));
    }
}
