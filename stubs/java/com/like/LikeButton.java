// Stand-in for jd-alexander's LikeButton library, com.like.LikeButton (library not served): a star that toggles on click.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView showing the system star, without the library's animated icon.
 */
public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    /** Sets the state without calling the listener. */
    public void setLiked(Boolean status) {
        liked = status;
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        listener = likeListener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            liked = !liked;
            showState();
            if (listener != null) {
                if (liked) listener.liked(this);
                else listener.unLiked(this);
            }
        }
        return super.performClick();
    }

    private void showState() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
