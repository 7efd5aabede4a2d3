/*
 * Converts a small subset of HTML to a SpannableString. Line-break tags become newlines,
 * registered tags become spans, and all other characters are copied as text. parse walks the
 * characters once and pushes a Tag when an opening prefix matches. It feeds that Tag the opening
 * tag's characters up to '>', then pops it at its closing tag or, for tags without one, at that
 * '>'. Offsets count only copied characters, so spans line up with the plain string.
 */
package com.quarerex.majordomo.html;

import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HtmlParser {

    private static HtmlParser instance = null;
    /**
     * Ordered list of opening prefixes and tag classes; at each index the first matching prefix
     * wins.
     */
    List<Pair<char[], Class>> tagTypes = new ArrayList<Pair<char[], Class>>();

    private HtmlParser() {
    }

    public static HtmlParser getInstance() {
        if (instance == null) {
            instance = new HtmlParser();

            instance.registerTag("<a ".toCharArray(), LinkTag.class);
            instance.registerTag("<b>".toCharArray(), BoldTag.class);
            instance.registerTag("<i>".toCharArray(), ItalicTag.class);
            instance.registerTag("<img ".toCharArray(), ImageTag.class);
            // "<u>" and "<u ...>" both match, "<ul" does not.
            instance.registerTag("<u>".toCharArray(), UnderlineTag.class);
            instance.registerTag("<u ".toCharArray(), UnderlineTag.class);

        }
        return instance;
    }

    private boolean matchesAt(char[] data, int index, char[] toMatch) {
        // Rejects null arrays, an empty pattern, an index at the end, or too few characters left,
        // so the loop below never reads past data.
        if (data == null || toMatch == null || data.length - index < toMatch.length || data.length - index == 0 || toMatch.length == 0) {
            return false;
        }
        boolean found = true;
        for (int i = 0; i < toMatch.length; i++) {
            if (data[index + i] != toMatch[i]) {
                return false;
            }
        }
        return found;
    }

    public SpannableString parse(String textHtml, FragmentManager fm, ViewGroup vg) {
        String replace = textHtml.replace("<br>", "\n");
        replace = replace.replace("<br />", "\n");
        replace = replace.replace("<br/>", "\n");

        char[] data = replace.toCharArray();

        StringBuilder textData = new StringBuilder();
        int charCount = 0;
        // True while an opening tag's characters, from '<' to '>', are being consumed; none of
        // them are copied into textData.
        boolean insideRef = false;

        Stack<Tag> stack = new Stack<Tag>();
        List<Tag> tagsToDraw = new ArrayList<Tag>();
        for (int index = 0; index < data.length; index++) {

            for (Pair<char[], Class> tagType : tagTypes) {
                if (matchesAt(data, index, tagType.first)) {
                    try {
                        Tag refTag = (Tag) tagType.second.newInstance();
                        refTag.setStart(charCount);
                        stack.push(refTag);
                        insideRef = true;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
            if (insideRef) {
                // appendChar stores the opening tag's text, which is where LinkSpan later finds
                // the href.
                stack.peek().appendChar(data[index]);
            } else if (stack.size() > 0) {

                // Only the innermost open tag's closing marker is checked; any other closing tag
                // here is copied as plain text.
                if (matchesAt(data, index, stack.peek().getClosingTag())) {
                    Tag top = stack.pop();
                    top.setStop(charCount);
                    tagsToDraw.add(top);
                    // the loop's increment then lands right after the closing tag
                    index += top.getClosingTag().length - 1;
                    insideRef = false;
                    continue;
                }
            }

            // Example: "<b>Hi</b>" gives a BoldTag with start 0 fed "<b>". 'H' and 'i' are copied,
            // bringing charCount to 2. "</b>" then sets stop 2 and is skipped, leaving text "Hi"
            // with bold over [0,2).
            if (!insideRef) {
                if (index < data.length) {
                    textData.append(data[index]);
                }
                charCount++;
            } else if (data[index] == '>') {
                if (!stack.peek().hasClosingTag()) {
                    Tag top = stack.pop();
                    top.setStop(charCount);
                    tagsToDraw.add(top);
                }
                insideRef = false;
            }
        }

        SpannableString result = new SpannableString(textData.toString());

        // Spans are applied in the order their tags were closed.
        for (Tag span : tagsToDraw) {

            span.createSpan();

            result.setSpan(
                    span.createSpan(),
                    span.getStart(),
                    span.getStop(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return result;
    }

    /**
     * Earlier registrations are tried first at each index.
     */
    public void registerTag(char[] startTag, Class tagClass) {
        tagTypes.add(new Pair<char[], Class>(startTag, tagClass));
    }
}
