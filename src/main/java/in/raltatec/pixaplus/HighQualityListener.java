/*
 * When the high-quality radio button becomes checked, this saves "High" with the current album id.
 * It then rereads the settings so ScrollingActivity.currentSettings matches what was stored.
 * Unchecking does nothing.
 */
package in.raltatec.pixaplus;

import android.widget.CompoundButton;

final class HighQualityListener implements CompoundButton.OnCheckedChangeListener
{
    HighQualityListener(ScrollingActivity scrollingActivity)
    {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            ScrollingActivity.paperStore.saveSetting(ScrollingActivity.currentSettings.first, "High");
            ScrollingActivity.currentSettings = ScrollingActivity.paperStore.getSetting();
        }
    }
}
