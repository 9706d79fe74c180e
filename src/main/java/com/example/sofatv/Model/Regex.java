package com.example.sofatv.Model;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {


    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and collects, for every found match, groups 1 to -minLength- into one list
     * per group. If -minLength- is 0, the full matches are collected in the first list.
     * At least max(groupCount, minLength) lists (and at least one) are returned.
     *
     * The "dotall" flag allows the dot to also match end-of-line characters '\n'.
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  minLength the number of groups to collect per match
     * @param  dotall include end-of-line in dot matches ?
     * @return the list of list result matches
     */
    static public ArrayList<ArrayList<String>> findAllGroupsDotall(String text, String regex, int minLength, boolean dotall) {
        // A null text leaves the matcher null, and then only the empty result lists are built. The
        // DOTALL flag lets '.' also match '\n'.
        Matcher m = (text == null? null : dotall? Pattern.compile(regex, Pattern.DOTALL).matcher(text) : Pattern.compile(regex).matcher(text));
        // With "(a)(b)" and minLength 1 this gives 2 lists, but only the first gets filled; the
        // second stays empty.
        int nbgroups = (m == null? minLength : Math.max(m.groupCount(), minLength));

        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (nbgroups == 0) {
            result.add(0, new ArrayList<>());
        }
        else {
            for (int i = 0; i < nbgroups; i++) {
                result.add(i, new ArrayList<String>());
            }
        }
        // at least one array of results
        if (result.isEmpty()) {
            // Reached only when the text is null and minLength is negative, since the loop then
            // adds no list.
            result.add(new ArrayList<>());
        }
        if (m != null && !text.isEmpty()) {
            // A group that did not take part in the match adds null to its list.
            while (m.find()) { // match valid
                try {
                    if (minLength == 0) { // minLength=0 => full string
                        result.get(0).add(m.group(0));
                        continue;
                    }
                    for (int i = 0; i < minLength; i++) {
                        // If minLength exceeds the group count, group(i + 1) throws. With "(\\d+)"
                        // and minLength 2, list 0 is filled and list 1 stays empty for every
                        // match.
                        result.get(i).add(m.group(i + 1));
                    }
                } catch (Exception e) {
                    // no more groups
                }

            }
            // at least one array of results
            if (result.isEmpty()) {
                result.add(new ArrayList<>());
            }
        }
        return result;
    }


    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and collects, for every found match, groups 1 to -minLength- into one list
     * per group. If -minLength- is 0, the full matches are collected in the first list.
     * At least max(groupCount, minLength) lists (and at least one) are returned.
     *
     * Flags may be specified using the standard java Pattern flags, and combined using "|".
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  minLength the number of groups to collect per match
     * @param  flags flags for  the regular expression
     * @return the list of list result matches
     */
    static public ArrayList<ArrayList<String>> findAllGroupsWithFlags(String text, String regex, int minLength, int flags) {
        // The flags are passed to Pattern.compile as given, e.g. CASE_INSENSITIVE | DOTALL.
        Matcher m = (text == null? null : Pattern.compile(regex, flags).matcher(text));
        int nbgroups = (m == null? minLength : Math.max(m.groupCount(), minLength));

        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (nbgroups == 0) {
            result.add(0, new ArrayList<>());
        }
        else {
            for (int i = 0; i < nbgroups; i++) {
                result.add(i, new ArrayList<String>());
            }
        }
        // at least one array of results
        if (result.isEmpty()) {
            result.add(new ArrayList<>());
        }
        if (m != null && !text.isEmpty()) {
            while (m.find()) { // match valid
                try {
                    if (minLength == 0) { // minLength=0 => full string
                        result.get(0).add(m.group(0));
                        continue;
                    }
                    for (int i = 0; i < minLength; i++) {
                        result.get(i).add(m.group(i + 1));
                    }
                } catch (Exception e) {
                    // no more groups
                }

            }
            // at least one array of results
            if (result.isEmpty()) {
                result.add(new ArrayList<>());
            }
        }
        return result;
    }


    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and returns a list of all full matches of a regular expression. If no match is
     * found, an empty list will be returned. The "dotall" flag allows the dot to also match
     * end-of-line characters '\n'.
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  dotall include end-of-line in dot matches ?
     * @return the list of result matches
     */
    static public ArrayList<String> findAllMatches(String text, String regex, boolean dotall) {
        ArrayList<String> result = new ArrayList<>();
        // Null or empty text returns an empty list without compiling the regex.
        if (text != null && !text.isEmpty()) {
            Matcher m = (dotall? Pattern.compile(regex, Pattern.DOTALL).matcher(text)
                               : Pattern.compile(regex).matcher(text));
            while (m.find())
                result.add(m.group());
        }
        return result;
    }


    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and collects, for every found match, groups 1 to -minLength- into one list
     * per group. If -minLength- is 0, the full matches are collected in the first list.
     * At least max(groupCount, minLength) lists (and at least one) are returned.
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  minLength the number of groups to collect per match
     * @return the list of list result matches
     */
    static public ArrayList<ArrayList<String>> findAllGroups(String text, String regex, int minLength) {
        Matcher m = (text == null? null : Pattern.compile(regex).matcher(text));
        int nbgroups = (m == null? minLength : Math.max(m.groupCount(), minLength));

        ArrayList<ArrayList<String>> result = new ArrayList<>();
        if (nbgroups == 0) {
            result.add(0, new ArrayList<>());
        }
        else {
            for (int i = 0; i < nbgroups; i++) {
                result.add(i, new ArrayList<String>());
            }
        }
        // at least one array of results
        if (result.isEmpty()) {
            result.add(new ArrayList<>());
        }
        if (m != null && !text.isEmpty()) {
            while (m.find()) { // match valid
                try {
                    if (minLength == 0) { // minLength=0 => full string
                        result.get(0).add(m.group(0));
                        continue;
                    }
                    for (int i = 0; i < minLength; i++) {
                        result.get(i).add(m.group(i + 1));
                    }
                } catch (Exception e) {
                    // no more groups
                }

            }
            // at least one array of results
            if (result.isEmpty()) {
                result.add(new ArrayList<>());
            }
        }
        return result;
    }

    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and returns a specific group of the first match of the regular expression.
     * If no match is found, an empty string will be returned.
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  grp the desired group number
     * @return the resulting match
     */
    static public String findGroup(String text, String regex, int grp) {
        // Only the first match is used. A group that did not take part returns null, not "", and a
        // grp above the group count throws.
        if (text != null && !text.isEmpty()) {
            Matcher m = Pattern.compile(regex).matcher(text);
            if (m.find())
                return m.group(grp);
        }
        return "";
    }


    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and returns a specific group of the first match of the regular expression.
     * If no match is found, an empty string will be returned. The "dotall" flag allows
     * the dot to also match end-of-line characters '\n'.
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  dotall include end-of-line in dot matches ?
     * @param  grp the desired group number
     * @return the resulting match
     */
    static public String findGroupDotall(String text, String regex, int grp, boolean dotall) {
        if (text != null && !text.isEmpty()) {
            // With dotall false this behaves like findGroup.
            Matcher m = (dotall? Pattern.compile(regex, Pattern.DOTALL).matcher(text)
                               : Pattern.compile(regex).matcher(text));
            if (m.find())
                return m.group(grp);
        }
        return "";
    }

    /**
     * Performs a regular expression find (ie searching for the expression on the input
     * string) and returns a specific group of the first match of the regular expression.
     * If no match is found, an empty string will be returned.
     *
     * Flags may be specified using the standard java Pattern flags, and combined using "|".
     *
     * @param  text the string on which to look for expression matches
     * @param  regex the regular expression
     * @param  grp the desired group number
     * @param flags flags for the regular expression
     * @return the result match
     */
    static public String findGroupWithFlags(String text, String regex, int grp, int flags) {
        if (text != null && !text.isEmpty()) {
            // The empty-string result covers only null text, empty text or no match; a
            // non-participating group still yields null.
            Matcher m = Pattern.compile(regex, flags).matcher(text);
            if (m.find())
                return m.group(grp);
        }
        return "";
    }





}
