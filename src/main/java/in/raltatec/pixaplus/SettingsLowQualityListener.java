package in.raltatec.pixaplus;

import android.widget.CompoundButton;

/**
 * When its button becomes checked, it saves "Low" as the quality next to the current album id and
 * reloads settingsData; unchecking does nothing.
 */
final class SettingsLowQualityListener implements CompoundButton.OnCheckedChangeListener {
    SettingsLowQualityListener(Settings settings) {
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.paperStore.saveSetting(Settings.settingsData.first, "Low");
            Settings.settingsData = Settings.paperStore.getSetting();
        }
    }
}
