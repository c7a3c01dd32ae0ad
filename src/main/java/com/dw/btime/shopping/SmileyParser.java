/*
 * Turns bracketed smiley codes in text into pictures, with DEFAULT_SMILEY_TEXTS and
 * DEFAULT_SMILEY_RES_IDS paired index for index. The single instance builds, once, a
 * code-to-picture map and one regex matching any code; addSmileySpans runs that regex over a text
 * and lays an ImageSpan over each match. getText and isDelete serve the paged panel, where a
 * cell's page and position give the array index directly.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in text. Each smiley is written in text as a short code in square brackets
 * ("[s01_01]"); addSmileySpans shows each known code as its picture. The smiley panels show
 * {@link #PAGE_SIZE} smileys per page followed by one delete cell.
 */
public class SmileyParser {

    /** Smileys on one panel page; the cell after them is the delete key. */
    public static final int PAGE_SIZE = 17;

    /** The smiley pictures, in panel order. */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {
            R.drawable.smiles_01_01,
            R.drawable.smiles_01_02,
            R.drawable.smiles_01_03,
            R.drawable.smiles_01_04,
            R.drawable.smiles_01_05,
            R.drawable.smiles_01_06,
            R.drawable.smiles_01_07,
            R.drawable.smiles_01_08,
            R.drawable.smiles_01_09,
            R.drawable.smiles_01_10,
            R.drawable.smiles_01_11,
            R.drawable.smiles_02_01,
            R.drawable.smiles_02_02,
            R.drawable.smiles_02_03,
            R.drawable.smiles_02_04,
            R.drawable.smiles_02_05,
            R.drawable.smiles_02_06,
            R.drawable.smiles_02_07,
            R.drawable.smiles_02_08,
            R.drawable.smiles_02_09,
            R.drawable.smiles_02_10,
            R.drawable.smiles_02_11,
            R.drawable.smiles_03_01,
            R.drawable.smiles_03_02,
            R.drawable.smiles_03_03,
            R.drawable.smiles_03_04,
            R.drawable.smiles_03_05,
            R.drawable.smiles_03_06,
            R.drawable.smiles_03_07,
            R.drawable.smiles_03_08,
            R.drawable.smiles_03_09,
            R.drawable.smiles_03_10,
            R.drawable.smiles_03_11,
            R.drawable.smiles_04_01,
            R.drawable.smiles_04_03,
            R.drawable.smiles_04_04,
            R.drawable.smiles_04_06,
            R.drawable.smiles_04_07,
            R.drawable.smiles_04_08,
            R.drawable.smiles_04_10,
            R.drawable.smiles_04_11,
            R.drawable.smiles_05_01,
            R.drawable.smiles_05_05,
            R.drawable.smiles_05_06,
            R.drawable.smiles_05_07,
            R.drawable.smiles_05_09,
            R.drawable.smiles_05_10,
            R.drawable.smiles_05_11,
            R.drawable.smiles_06_01,
            R.drawable.smiles_06_02,
            R.drawable.smiles_06_04,
            R.drawable.smiles_06_06,
            R.drawable.smiles_07_10,
            R.drawable.smiles_08_01,
            R.drawable.smiles_08_02,
            R.drawable.smiles_08_03,
            R.drawable.smiles_08_06,
            R.drawable.smiles_08_07,
            R.drawable.smiles_08_08,
            R.drawable.smiles_08_09,
            R.drawable.smiles_08_11,
            R.drawable.smiles_09_01,
            R.drawable.smiles_09_02,
            R.drawable.smiles_09_03,
            R.drawable.smiles_10_01,
            R.drawable.smiles_10_05,
            R.drawable.smiles_10_07,
            R.drawable.smiles_10_09
    };

    /** The code written in text for each smiley, in the order of DEFAULT_SMILEY_RES_IDS. */
    private static final String[] DEFAULT_SMILEY_TEXTS = {
            "[s01_01]",
            "[s01_02]",
            "[s01_03]",
            "[s01_04]",
            "[s01_05]",
            "[s01_06]",
            "[s01_07]",
            "[s01_08]",
            "[s01_09]",
            "[s01_10]",
            "[s01_11]",
            "[s02_01]",
            "[s02_02]",
            "[s02_03]",
            "[s02_04]",
            "[s02_05]",
            "[s02_06]",
            "[s02_07]",
            "[s02_08]",
            "[s02_09]",
            "[s02_10]",
            "[s02_11]",
            "[s03_01]",
            "[s03_02]",
            "[s03_03]",
            "[s03_04]",
            "[s03_05]",
            "[s03_06]",
            "[s03_07]",
            "[s03_08]",
            "[s03_09]",
            "[s03_10]",
            "[s03_11]",
            "[s04_01]",
            "[s04_03]",
            "[s04_04]",
            "[s04_06]",
            "[s04_07]",
            "[s04_08]",
            "[s04_10]",
            "[s04_11]",
            "[s05_01]",
            "[s05_05]",
            "[s05_06]",
            "[s05_07]",
            "[s05_09]",
            "[s05_10]",
            "[s05_11]",
            "[s06_01]",
            "[s06_02]",
            "[s06_04]",
            "[s06_06]",
            "[s07_10]",
            "[s08_01]",
            "[s08_02]",
            "[s08_03]",
            "[s08_06]",
            "[s08_07]",
            "[s08_08]",
            "[s08_09]",
            "[s08_11]",
            "[s09_01]",
            "[s09_02]",
            "[s09_03]",
            "[s10_01]",
            "[s10_05]",
            "[s10_07]",
            "[s10_09]"
    };

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static SmileyParser sInstance;

    /**
     * Keys are the codes, values the drawable ids; built from the same arrays as mPattern, so
     * every match has an entry.
     */
    private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
    /**
     * One alternation of all codes, so a single pass over the text finds every smiley.
     */
    private final Pattern mPattern;

    /**
     * synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser();
        }
        return sInstance;
    }

    private SmileyParser() {
        // The capacity is only a first guess; a quoted code such as \Q[s01_01]\E is longer than 10
        // characters and the builder grows as needed.
        StringBuilder patternString = new StringBuilder(DEFAULT_SMILEY_TEXTS.length * 10);
        patternString.append('(');
        for (int i = 0; i < DEFAULT_SMILEY_TEXTS.length; i++) {
            // The two arrays must have the same length and order: a shorter id array throws here,
            // and a swapped entry shows the wrong picture.
            mSmileyToRes.put(DEFAULT_SMILEY_TEXTS[i], DEFAULT_SMILEY_RES_IDS[i]);
            if (i > 0) {
                patternString.append('|');
            }
            // Quoting is required because unquoted brackets form a regex character class, so
            // [s01_01] would match any one of its letters instead of the code.
            patternString.append(Pattern.quote(DEFAULT_SMILEY_TEXTS[i]));
        }
        patternString.append(')');
        // The result reads like (\Q[s01_01]\E|\Q[s01_02]\E|...).
        mPattern = Pattern.compile(patternString.toString());
    }

    /**
     * The code of the smiley at index (page * PAGE_SIZE + cell), or an empty text when there is
     * no smiley there.
     */
    public CharSequence getText(int index) {
        // Out-of-range indexes give an empty text, so a panel cell past the last smiley inserts
        // nothing.
        if (index < 0 || index >= DEFAULT_SMILEY_TEXTS.length) {
            return "";
        }
        return DEFAULT_SMILEY_TEXTS[index];
    }

    /**
     * Whether the cell at position on page screen of pageCount pages is the delete key: the cell
     * right after the page's smileys (PAGE_SIZE on full pages, the rest on the last page).
     */
    public static boolean isDelete(int position, int screen, int pageCount) {
        // Every page before the last holds a full PAGE_SIZE smileys.
        int onPage = PAGE_SIZE;
        // The last page, or any page index past it, holds only the smileys left over after the
        // full pages.
        if (screen >= pageCount - 1) {
            onPage = DEFAULT_SMILEY_RES_IDS.length - screen * PAGE_SIZE;
            // Clamped when pageCount is too small for the smileys (remainder above PAGE_SIZE) or
            // screen lies past the data (remainder negative).
            if (onPage > PAGE_SIZE) {
                onPage = PAGE_SIZE;
            } else if (onPage < 0) {
                onPage = 0;
            }
        }
        // With 68 smileys and pageCount 4, screen 3 gives 68 - 3*17 = 17, so position 17 is
        // delete; with pageCount 5, screen 4 gives 0, so position 0 is delete.
        return position == onPage;
    }

    /**
     * Returns the text with each smiley code shown as its picture. small gives the smaller
     * pictures used in comment lines. A null text gives an empty result.
     */
    public Spannable addSmileySpans(Context context, CharSequence text, boolean small) {
        // Spans go on this copy; a null text becomes an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Empty text or a null context returns the plain copy with no pictures.
        if (TextUtils.isEmpty(text) || context == null) {
            return builder;
        }
        // One square size for every picture in this text.
        int size = context.getResources().getDimensionPixelSize(
                small ? R.dimen.smiley_size_small : R.dimen.smiley_size);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            Integer resId = mSmileyToRes.get(matcher.group());
            if (resId == null) {
                continue;
            }
            // A missing drawable skips that code, leaving it as plain text.
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable == null) {
                continue;
            }
            // ImageSpan takes its width and height from the drawable's bounds, so they are set to
            // the square size here.
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code outside the picture
            // span.
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Codes not in the list stay as plain text in the result.
        return builder;
    }
}
