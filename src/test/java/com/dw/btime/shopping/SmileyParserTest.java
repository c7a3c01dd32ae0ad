/*
 * Exercises SmileyParser's public methods: codes turned into ImageSpans, the small and large
 * picture sizes, empty and out-of-range input, and the paging arithmetic of 17 smiley cells per
 * page. No code is written literally; each is read from the parser by index, so the test follows
 * whatever DEFAULT_SMILEY_RES_IDS holds.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spannable;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SmileyParserTest {

    @Test
    public void codesBecomePicturesAndOtherTextStays() {
        Application app = RuntimeEnvironment.getApplication();
        SmileyParser parser = SmileyParser.getInstance();
        String first = parser.getText(0).toString();
        String last = parser.getText(SmileyParser.DEFAULT_SMILEY_RES_IDS.length - 1).toString();
        // Mixes a known code, an unknown bracketed token and the last code twice in a row, to
        // check that adjacent codes get separate spans.
        String text = "hi " + first + " [nosuch] " + last + last;

        Spannable out = parser.addSmileySpans(app, text, false);
        // Spans are attached without changing the characters, so the string matches the input.
        assertEquals(text, out.toString());
        ImageSpan[] spans = out.getSpans(0, out.length(), ImageSpan.class);
        // Three spans are expected: one for first and two for last, with none for [nosuch].
        assertEquals(3, spans.length);
        // each span covers exactly one code, in order, and the unknown code is left as text
        int from = 0;
        String[] expected = {first, last, last};
        for (int i = 0; i < spans.length; i++) {
            // from moves past each match, so the repeated last code finds its second occurrence.
            int start = text.indexOf(expected[i], from);
            ImageSpan span = findSpanAt(out, spans, start);
            assertEquals(start + expected[i].length(), out.getSpanEnd(span));
            from = start + expected[i].length();
        }
        // 8 is the length of "[nosuch]", so this covers exactly that token.
        assertEquals(0, out.getSpans(text.indexOf("[nosuch]"), text.indexOf("[nosuch]") + 8, ImageSpan.class).length);

        // the small pictures of comment lines are smaller than the others
        ImageSpan big = parser.addSmileySpans(app, first, false).getSpans(0, first.length(), ImageSpan.class)[0];
        ImageSpan small = parser.addSmileySpans(app, first, true).getSpans(0, first.length(), ImageSpan.class)[0];
        // Compares the drawable widths of the same code with the small flag off and on.
        assertTrue(small.getDrawable().getBounds().width() < big.getDrawable().getBounds().width());

        // no text gives an empty result, and past the last smiley there is no code
        assertEquals("", parser.addSmileySpans(app, null, false).toString());
        // An index equal to the array length is one past the last smiley.
        assertEquals("", parser.getText(SmileyParser.DEFAULT_SMILEY_RES_IDS.length).toString());
        assertEquals("", parser.getText(-1).toString());
    }

    @Test
    public void deleteCellFollowsTheSmileysOfEachPage() {
        int total = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        // Each page holds 17 smileys followed by the delete cell. For example, 40 smileys give
        // ceil(40 / 17.0) = 3 pages, with 40 - 2 * 17 = 6 on the last.
        int pages = (int) Math.ceil(total / 17.0);
        int onLastPage = total - (pages - 1) * 17;
        // On a full page the delete cell is at position 17; on the last page it directly follows
        // the remaining smileys.
        assertTrue(SmileyParser.isDelete(17, 0, pages));
        assertFalse(SmileyParser.isDelete(16, 0, pages));
        assertTrue(SmileyParser.isDelete(onLastPage, pages - 1, pages));
        assertFalse(SmileyParser.isDelete(onLastPage - 1, pages - 1, pages));
        // every smiley cell of every page maps to a code
        for (int page = 0; page < pages; page++) {
            // Walks each page up to its delete cell, so page * 17 + pos visits every index from 0
            // to total - 1 exactly once.
            for (int pos = 0; !SmileyParser.isDelete(pos, page, pages); pos++) {
                assertFalse(SmileyParser.getInstance().getText(page * 17 + pos).toString().isEmpty());
            }
        }
    }

    /**
     * Returns the span that starts at start, failing the test if there is none.
     */
    private static ImageSpan findSpanAt(Spannable text, ImageSpan[] spans, int start) {
        for (ImageSpan span : spans) {
            if (text.getSpanStart(span) == start) {
                return span;
            }
        }
        throw new AssertionError("no picture at " + start);
    }
}
