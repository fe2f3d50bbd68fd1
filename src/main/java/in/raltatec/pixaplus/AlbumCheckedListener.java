/*
 * Passes a row's position on when its radio button becomes checked, and does nothing when it is
 * unchecked. In mode 0 the position goes to Settings.selectPaper; in any other mode it goes to
 * ScrollingActivity.selectPaper.
 */
package in.raltatec.pixaplus;

import android.widget.CompoundButton;

final class AlbumCheckedListener
        implements CompoundButton.OnCheckedChangeListener {

    private int position;
    private AlbumAdapter adapter;

    AlbumCheckedListener(AlbumAdapter albumAdapter, int position) {
        this.adapter = albumAdapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (adapter.mode == 0) {
                Settings.selectPaper(position);
            } else {
                ScrollingActivity.selectPaper(position);
            }
        }
    }
}
