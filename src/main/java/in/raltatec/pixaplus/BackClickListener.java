/*
 * Handles the back button of a multi-page setup flipper. It slides to the previous page with
 * left-to-right animations, then recolours the eight indicator slots so only the slot of the page
 * now shown is transparent and the rest take the activity's highlight colour. It works on widgets
 * held by ScrollingActivity, some through the instance passed in and some through static fields.
 * On the first page it also hides the status text and the back button and cancels the two static
 * background tasks.
 */
package in.raltatec.pixaplus;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * Holds the activity whose flipper and slots it drives and the back button it hides. Both are
 * fixed at construction.
 */
final class BackClickListener implements View.OnClickListener
{
    private ScrollingActivity activity;
    private Button button;

    BackClickListener(ScrollingActivity activity, Button button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v)
    {
        // Animations are set on every click before moving, because NextClickListener sets the
        // opposite pair on the same flipper for forward moves.
        activity.flipper.setInAnimation(activity, R.anim.slide_in_from_left);
        activity.flipper.setOutAnimation(activity, R.anim.slide_out_to_right_roll);
        // Page 0 has nothing before it, so the click there only hides the button. The switch below
        // still runs and applies the page-0 state again.
        if (activity.flipper.getDisplayedChild() != 0)
            activity.flipper.showPrevious();
        else
            button.setVisibility(View.INVISIBLE);
        // Slot n belongs to page n-1: page 0 clears slot1 and page 7 clears slot8. For example,
        // going back from page 3 lands on page 2, so slot3 turns transparent and slots 1, 2 and 4
        // to 8 take the highlight colour.
        switch (activity.flipper.getDisplayedChild())
        {
            // The first page shows no progress. The status text is made transparent and also
            // removed from the layout.
            case 0:
                ScrollingActivity.statusText.setTextColor(Color.TRANSPARENT);
                ScrollingActivity.statusText.setVisibility(View.GONE);
                activity.slot1.setBackgroundColor(Color.TRANSPARENT);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                button.setVisibility(View.INVISIBLE);
                // Returning to the first page stops the download chain. cancel(true) lets
                // AsyncTask interrupt the worker thread, and the isCancelled checks skip tasks
                // already cancelled.
                if (!ScrollingActivity.loadDataTask.isCancelled())
                    ScrollingActivity.loadDataTask.cancel(true);
                if (!ScrollingActivity.prepareDataTask.isCancelled())
                    ScrollingActivity.prepareDataTask.cancel(true);
                break;
            // Pages 1 to 7 show the status text in the highlight colour, so download progress
            // stays visible while the user pages through.
            case 1:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(Color.TRANSPARENT);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 2:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(Color.TRANSPARENT);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 3:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(Color.TRANSPARENT);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 4:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(Color.TRANSPARENT);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 5:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(Color.TRANSPARENT);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 6:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(Color.TRANSPARENT);
                activity.slot8.setBackgroundColor(activity.highlightColor);
                break;
            case 7:
                ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                activity.slot1.setBackgroundColor(activity.highlightColor);
                activity.slot2.setBackgroundColor(activity.highlightColor);
                activity.slot3.setBackgroundColor(activity.highlightColor);
                activity.slot4.setBackgroundColor(activity.highlightColor);
                activity.slot5.setBackgroundColor(activity.highlightColor);
                activity.slot6.setBackgroundColor(activity.highlightColor);
                activity.slot7.setBackgroundColor(activity.highlightColor);
                activity.slot8.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}
