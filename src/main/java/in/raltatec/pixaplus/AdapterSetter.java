/*
 * Attaches the adapter built by AdapterLoader to ScrollingActivity.paperList, on the UI thread,
 * since Android views may only be changed there.
 */
package in.raltatec.pixaplus;

final class AdapterSetter implements Runnable {
	
	// for inflating paper items
	private AlbumAdapter adapter;
	
	// set adapter
	AdapterSetter( AdapterLoader loader, AlbumAdapter albumAdapter ) { this.adapter = albumAdapter; }

	@Override public final void run() {

		ScrollingActivity.paperList.setAdapter( adapter );
	}
}
