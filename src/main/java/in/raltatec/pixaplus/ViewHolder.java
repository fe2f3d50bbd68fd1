/*
 * Caches a row's views; imageView stays null in modes other than 0.
 */
package in.raltatec.pixaplus;

import android.widget.ImageView;
import android.widget.RadioButton;

final class ViewHolder {
    RadioButton radioButton;
    ImageView imageView;
}
