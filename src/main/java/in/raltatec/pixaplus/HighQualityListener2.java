package in.raltatec.pixaplus;

import android.widget.CompoundButton;

final class HighQualityListener2 implements CompoundButton.OnCheckedChangeListener {
    HighQualityListener2(Settings settings) {
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.paperStore.saveSetting(Settings.settingsData.first, "High");
            Settings.settingsData = Settings.paperStore.getSetting();
        }
    }
}
