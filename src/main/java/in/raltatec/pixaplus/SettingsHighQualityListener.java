package in.raltatec.pixaplus;

import android.widget.CompoundButton;

/**
 * When its button becomes checked, it saves "High" as the quality next to the current album id and
 * reloads settingsData; unchecking does nothing.
 */
final class SettingsHighQualityListener implements CompoundButton.OnCheckedChangeListener {
    SettingsHighQualityListener(Settings settings) {
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.paperStore.saveSetting(Settings.settingsData.first, "High");
            Settings.settingsData = Settings.paperStore.getSetting();
        }
    }
}
