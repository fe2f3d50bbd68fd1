/*
 * Builds an AlbumAdapter from ScrollingActivity's papers, then passes it through runOnUiThread to
 * AdapterSetter, which attaches it to the paper list.
 */
package in.raltatec.pixaplus;

final class AdapterLoader implements Runnable {
	
	// for inflating paper items
	AdapterLoader() {}

	@Override public final void run() {
		
		AlbumAdapter adp = new AlbumAdapter( ScrollingActivity.appContext,
						     ScrollingActivity.papers, "-1", 1 );		
		ScrollingActivity.activity.runOnUiThread( new AdapterSetter( this, adp ) );
	}
}
