/*
 * Handles the next button of the setup flipper in three ways. On the first page it reads the
 * chosen album and quality, saves them, starts LoadDataTask and moves to page 1; with no album
 * chosen it shows a snackbar, and with no quality chosen it does nothing. On the last page it
 * waits until no background task is busy, then refreshes the main lists, writes the empty
 * slideDone marker file and opens MainActivity. On any other page it slides forward and recolours
 * the eight indicator slots so only the current page's slot is transparent.
 */
package in.raltatec.pixaplus;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the activity whose flipper and slots it drives and the back button it reveals once the
 * user leaves the first page.
 */
final class NextClickListener implements View.OnClickListener
{
    private ScrollingActivity activity;
    private Button button;

    NextClickListener(ScrollingActivity activity, Button button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v)
    {
        if (this.activity.flipper.getDisplayedChild() == 0)
        {
            // With both quality buttons unchecked the click is ignored and no message is shown.
            if (ScrollingActivity.highRadio.isChecked() || ScrollingActivity.lowRadio.isChecked())
            {
                // High wins if it is checked; otherwise the check above means low is.
                String quality = ScrollingActivity.highRadio.isChecked() ? "High" : "Low";
                // The value -1 means no album is chosen. Row i of paperList is taken to show
                // papers.get(i), so the index of the checked row picks the album id; if several
                // rows are checked, the last one wins. For example, with rows 0 to 2 and row 1
                // checked, pid becomes the id of papers.get(1).
                String pid = "-1";
                for (int i = 0; i < ScrollingActivity.paperList.getChildCount(); i++)
                {
                    pid = ((RadioButton) ScrollingActivity.paperList.getChildAt(i).findViewById(R.id.paper_radio_pre)).isChecked() ? ((Album) ScrollingActivity.papers.get(i)).id : pid;
                }
                if (!pid.equals("-1"))
                {
                    // The setting is saved before the task starts, because LoadDataTask reads the
                    // album id back from the paper store.
                    ScrollingActivity.paperStore.saveSetting(pid, quality);
                    ScrollingActivity.loadDataTask = new LoadDataTask();
                    ScrollingActivity.loadDataTask.execute();
                    // Forward moves slide in from the right; BackClickListener sets the mirror
                    // animations for going back.
                    this.activity.flipper.setInAnimation(this.activity, R.anim.slide_in_from_right_roll);
                    this.activity.flipper.setOutAnimation(this.activity, R.anim.slide_out_to_left);
                    this.activity.flipper.showNext();
                    this.button.setVisibility(View.VISIBLE);
                    ScrollingActivity.statusText.setTextColor(activity.highlightColor);
                    // Page 1 is now shown, so slot2 goes transparent and the other slots are
                    // highlighted.
                    activity.slot1.setBackgroundColor(activity.highlightColor);
                    activity.slot2.setBackgroundColor(Color.TRANSPARENT);
                    activity.slot3.setBackgroundColor(activity.highlightColor);
                    activity.slot4.setBackgroundColor(activity.highlightColor);
                    activity.slot5.setBackgroundColor(activity.highlightColor);
                    activity.slot6.setBackgroundColor(activity.highlightColor);
                    activity.slot7.setBackgroundColor(activity.highlightColor);
                    this.button.setVisibility(View.VISIBLE);
                    ScrollingActivity.statusText.setVisibility(View.VISIBLE);
                }
                else
                {
                    Snackbar.make(v, "please select Album", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        else if (this.activity.flipper.getDisplayedChild() == 7)
        {
            // LoadDataTask and PrepareDataTask set busy when they start, and it is cleared when a
            // preparation run finishes without a retry. Leaving is therefore blocked while files
            // are still downloading.
            if (!ScrollingActivity.busy)
            {
                AppUtils.refreshMainLists();
                try
                {
                    // Splash checks whether this empty file exists at startup. Without it, Splash
                    // deletes all rows from the local tables.
                    File slideDone = new File(this.activity.getApplicationContext().getFilesDir() + "/slideDone");
                    new FileOutputStream(slideDone).close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                activity.scannerView.pause();
                // finish removes the setup screen, so pressing back in MainActivity does not
                // return to it.
                activity.startActivity(new Intent(ScrollingActivity.appContext, MainActivity.class));
                activity.finish();
            }
            else
            {
                ScrollingActivity.statusText.setText("Please Wait!");
                Snackbar.make(v, "We are making data ready for you", Snackbar.LENGTH_SHORT).show();
            }
        }
        else
        {
            // This branch handles pages 1 to 6. showNext moves one page forward and the switch
            // colours the slots by the new index. For example, moving from page 3 to page 4 clears
            // slot5 and highlights the other seven.
            this.activity.flipper.setInAnimation(activity, R.anim.slide_in_from_right_roll);
            this.activity.flipper.setOutAnimation(activity, R.anim.slide_out_to_left_roll);
            this.activity.flipper.showNext();
            this.button.setVisibility(View.VISIBLE);
            switch (activity.flipper.getDisplayedChild())
            {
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
                    this.button.setVisibility(View.VISIBLE);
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
                    ScrollingActivity.statusText.setVisibility(View.VISIBLE);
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
                // From pages 1 to 6, showNext lands on 2 to 7, so the default case only covers
                // other indices.
                default:
                    break;
            }
        }
    }
}
