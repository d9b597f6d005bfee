/*
 * Supplies the four help pages (control, attack, unlock, item). All of them are inflated from one
 * layout in the constructor and cached in pages. Each page stores its guide animation in
 * animations under the same index. onPageSelected starts that animation, and onPageUnselected
 * stops it and rewinds it.
 */
package com.quavatia.babara.dogfight.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatia.babara.dogfight.R;

class HelpPagerAdapter extends com.quavatia.babara.help.HelpPagerAdapter {

    private final int pageControl = 0;
    private final int pageAttack = 1;
    private final int pageUnlock = 2;
    private final int pageItem = 3;
    private final int pageExtra = 4;

    private Context context = null;
    private AnimationDrawable[] animations = null;
    private View[] pages = null;

    HelpPagerAdapter(Context context) {
        super();

        this.context = context;

        // Both arrays hold four entries to match getCount. Any other index, pageExtra included,
        // throws.
        animations = new AnimationDrawable[4];
        pages = new View[4];

        // pages must be allocated before this loop because createPageView reads it. Each slot is
        // still null here, so every page is inflated exactly once.
        for (int i = 0; i < 4; i++) {
            pages[i] = createPageView(i);
        }
    }

    private void setTitle(View view_page, int resId) {
        TextView view_text = view_page.findViewById(R.id.text_title);
        // ORing in the flag keeps the view's existing paint flags.
        view_text.setPaintFlags(view_text.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        view_text.setText(resId);
    }

    private void setGuideAnimation(View view_page, int index, int resAnim) {
        // The resource must be an animation drawable for the cast to succeed. It is stored by page
        // index so the selection callbacks can reach it.
        animations[index] = (AnimationDrawable) ContextCompat.getDrawable(context, resAnim);
        ImageView image_guide = view_page.findViewById(R.id.image_guide);
        image_guide.setImageDrawable(animations[index]);
    }

    private void setDescription(View view_page, int resId) {
        TextView text_description = view_page.findViewById(R.id.text_desc);
        text_description.setText(resId);
        text_description.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createPageView(int index) {
        View view_page = null;
        // Later calls return the cached view instead of inflating a new one.
        if (pages[index] != null) {
            view_page = pages[index];
        } else {
            switch (index) {
                case pageControl:
                    view_page = LayoutInflater.from(context).inflate(R.layout.help_page, null);
                    setTitle(view_page, R.string.help_title_control);
                    setDescription(view_page, R.string.help_content_control);
                    setGuideAnimation(view_page, index, R.anim.anim_help_control);
                    break;
                case pageAttack:
                    view_page = LayoutInflater.from(context).inflate(R.layout.help_page, null);
                    setTitle(view_page, R.string.help_title_attack);
                    setDescription(view_page, R.string.help_content_attack);
                    setGuideAnimation(view_page, index, R.anim.anim_help_attack);
                    break;
                case pageUnlock:
                    view_page = LayoutInflater.from(context).inflate(R.layout.help_page, null);
                    setTitle(view_page, R.string.help_title_unlock);
                    setDescription(view_page, R.string.help_content_unlock);
                    setGuideAnimation(view_page, index, R.anim.anim_help_unlock);
                    break;
                case pageItem:
                    view_page = LayoutInflater.from(context).inflate(R.layout.help_page, null);
                    setTitle(view_page, R.string.help_title_item);
                    setGuideAnimation(view_page, index, R.anim.anim_help_item);
                    // The item page has no text description and shows the item layout in its
                    // place.
                    view_page.findViewById(R.id.text_desc).setVisibility(View.GONE);
                    view_page.findViewById(R.id.layout_item).setVisibility(View.VISIBLE);
                    break;
                case pageExtra:
                    break;
            }

            pages[index] = view_page;
        }

        return view_page;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public void onPageSelected(int index) {
        if (animations[index] != null && !animations[index].isRunning()) {
            animations[index].start();
        }
    }

    @Override
    public void onPageUnselected(int index) {
        if (animations[index] != null && animations[index].isRunning()) {
            animations[index].stop();
            // Rewinding to frame 0 makes the next selection play from the start.
            animations[index].selectDrawable(0);
        }
    }
}
