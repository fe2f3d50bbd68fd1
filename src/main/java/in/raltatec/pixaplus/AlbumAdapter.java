/*
 * Shows a list of Album objects as radio-button rows and checks the row whose id equals
 * selectedId. mode picks the layout: mode 0 rows also carry a remove image wired to
 * AlbumClickListener, while other modes show only the radio button. Checking a row hands its
 * position to AlbumCheckedListener, which reads mode to route the choice. AlbumClickListener reads
 * context and selectedId from this adapter.
 */
package in.raltatec.pixaplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
    int mode;
    String selectedId;
    Context context;
    private List items;
    private LayoutInflater inflater;

    public AlbumAdapter(Context ctx, List list, String selected, int viewMode) {
        try {
            this.items = list;
            // If a statement here throws, the fields after it stay unset, yet getView needs
            // inflater and getCount needs items.
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ctx.getPackageManager();
            context = ctx;
            selectedId = selected;
            mode = viewMode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            Album element = (Album) this.items.get(position);
            if (view == null) {
                ViewHolder vh = new ViewHolder();
                // A holder is built only for a fresh view; a recycled view reuses its tag, which
                // assumes it was inflated for the same mode.
                if (mode == 0) {
                    view = inflater.inflate(R.layout.news_data, null);
                    vh.radioButton = (RadioButton) view.findViewById(R.id.paper_radio);
                    vh.imageView = (ImageView) view.findViewById(R.id.remove);
                } else {
                    view = inflater.inflate(R.layout.news_data_previous, null);
                    vh.radioButton = (RadioButton) view.findViewById(R.id.paper_radio_pre);
                }
                view.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            // The remove listener is set on every bind, so a recycled row removes the album it
            // shows.
            if (mode == 0) {
                vh.imageView.setOnClickListener(new AlbumClickListener(this, element));
            }
            // Removing the old listener first stops setChecked below from reporting a selection
            // for the position a recycled row showed before.
            vh.radioButton.setOnCheckedChangeListener(null);
            if (element.id.equals(selectedId)) {
                vh.radioButton.setChecked(true);
            } else {
                vh.radioButton.setChecked(false);
            }
            vh.radioButton.setText(element.name);
            vh.radioButton.setOnCheckedChangeListener(new AlbumCheckedListener(this, position));
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
