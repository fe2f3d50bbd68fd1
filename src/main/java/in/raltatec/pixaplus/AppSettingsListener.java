package in.raltatec.pixaplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsListener implements DialogInterface.OnClickListener {

	// we keep ScrollingActivity here for property access
	private ScrollingActivity activity;
	
	// constructor
	AppSettingsListener( ScrollingActivity activity ) { this.activity = activity; }

	// send user to application settings page
	@Override public final void onClick( DialogInterface dialog, int which )
	{
		// Opens this app's own details page in system settings, where the user can grant
		// permissions by hand; the package URI selects the app.
		Intent intent = new Intent( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					  Uri.fromParts( "package", activity.getPackageName(), null ) );
		// Needed because the intent is started outside a normal task flow from a dialog callback.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity( intent );
	}
}
