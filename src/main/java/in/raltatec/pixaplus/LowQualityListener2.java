package in.raltatec.pixaplus;

import android.widget.CompoundButton;

final class LowQualityListener2 implements CompoundButton.OnCheckedChangeListener {
    LowQualityListener2(Settings settings) {
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.paperStore.saveSetting(Settings.settingsData.first, "Low");
            Settings.settingsData = Settings.paperStore.getSetting();
        }
    }
}
