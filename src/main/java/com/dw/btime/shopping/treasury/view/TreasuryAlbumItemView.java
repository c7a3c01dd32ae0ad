/*
 * Shows one row of two album tiles. setInfo fills titles and tags from a TreasuryAlbumDoubleItem
 * and writes each tile's display size back into its item, and setThumb1 and setThumb2 set the
 * pictures. A click on either tile calls the listener with the row position and the side that was
 * tapped. setPosition and setListener should be called when the row is bound, because the click
 * handlers read both fields only at click time.
 */
package com.dw.btime.shopping.treasury.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class TreasuryAlbumItemView extends LinearLayout {

    private View item1View;
    private View item2View;
    private ImageView thumb1;
    private ImageView thumb2;
    private ImageView tag1;
    private ImageView tag2;
    private TextView title1;
    private TextView title2;

    private OnItemClickListener listener;
    private int position;

    /**
     * Static accessors that expose the private listener and position of a given view.
     */
    public static OnItemClickListener getListener(TreasuryAlbumItemView view) {
        return view.listener;
    }

    public static int getPosition(TreasuryAlbumItemView view) {
        return view.position;
    }


    /**
     * isLeft is true for the first tile and false for the second.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, boolean isLeft);
    }

    public TreasuryAlbumItemView(Context context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // lookups below search them.
        View view = layoutInflater.inflate(R.layout.treasury_album_item, this, true);

        item1View = view.findViewById(R.id.item1_view);
        item2View = view.findViewById(R.id.item2_view);
        thumb1 = (ImageView)view.findViewById(R.id.item1_thumb);
        thumb2 = (ImageView)view.findViewById(R.id.item2_thumb);
        tag1 = (ImageView)view.findViewById(R.id.treasury_tag1);
        tag2 = (ImageView)view.findViewById(R.id.treasury_tag2);
        title1 = (TextView)view.findViewById(R.id.treasury_text1);
        title2 = (TextView)view.findViewById(R.id.treasury_text2);

        item1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, true);
                }
            }
        });
        item2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, false);
                }
            }
        });
    }

    public void setInfo(TreasuryAlbumDoubleItem aItem, int width, int height, int border){
        if (aItem != null) {
            if (aItem.item1 != null) {
                item1View.setVisibility(View.VISIBLE);
                String title = aItem.item1.title;
                if (!TextUtils.isEmpty(title)) {
                    title1.setText(title);
                } else {
                    title1.setText("");
                }
                // Each tile gets half of the width left after three border widths; for example
                // width 720 and border 20 give (720 - 60) / 2 = 330, and integer division drops
                // any odd pixel.
                aItem.item1.displayWidth = (width - border * 3) / 2;
                aItem.item1.displayHeight = height;
                // Only showTag 1 shows the tag image; any other value clears the image and hides
                // the tag with GONE.
                if (aItem.item1.showTag == 1) {
                    tag1.setImageResource(R.drawable.conn);
                    tag1.setVisibility(View.VISIBLE);
                } else {
                    tag1.setImageResource(0);
                    tag1.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty tile's space, so a lone item stays in
                // its own column.
                item1View.setVisibility(View.INVISIBLE);
            }

            if (aItem.item2 != null) {
                item2View.setVisibility(View.VISIBLE);
                String title = aItem.item2.title;
                if (!TextUtils.isEmpty(title)) {
                    title2.setText(title);
                } else {
                    title2.setText("");
                }
                aItem.item2.displayWidth = (width - border * 3) / 2;
                aItem.item2.displayHeight = height;
                if (aItem.item2.showTag == 1) {
                    tag2.setImageResource(R.drawable.conn);
                    tag2.setVisibility(View.VISIBLE);
                } else {
                    tag2.setImageResource(0);
                    tag2.setVisibility(View.GONE);
                }
            } else {
                item2View.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null bitmap replaces any previous picture with a plain solid colour, so a reused row never
     * keeps an old thumbnail.
     */
    public void setThumb1(Bitmap bitmap) {
        if (bitmap != null) {
            thumb1.setImageBitmap(bitmap);
        } else {
            thumb1.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }

    /**
     * Same as setThumb1, for the second tile.
     */
    public void setThumb2(Bitmap bitmap) {
        if (bitmap != null) {
            thumb2.setImageBitmap(bitmap);
        } else {
            thumb2.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

}
