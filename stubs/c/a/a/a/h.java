package c.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * Stand-in for an item-animator library: RecyclerView's default animator, with added rows
 * fading in along the given interpolator.
 */
public class h extends DefaultItemAnimator {
    private final Interpolator interpolator;

    public h(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean queued = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return queued;
    }
}
