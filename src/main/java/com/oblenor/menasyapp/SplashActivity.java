/*
 * Chooses the next screen from a first-run preference flag. On the first run it installs the
 * database, then clears the flag and sends HelpActivity the fromsplash extra. Later runs go
 * straight to MainActivity. The splash finishes itself on every path, so Back never returns to it.
 */
package com.oblenor.menasyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.oblenor.menasyapp.common.Store;
import com.oblenor.menasyapp.db.DatabaseOperations;
import com.oblenor.menasyapp.utilities.PrefrencesHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. The first run installs the shipped sign database and shows the help, which goes
 * on to the main screen; later runs open the main screen.
 */
public class SplashActivity extends Activity {
	private static final String DATABASE_NAME = "oblenor-db";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefrencesHandler prefrencesHandler = new PrefrencesHandler(this);
		Intent intent = new Intent(this, MainActivity.class);
		if (prefrencesHandler.isFirtTimeRun()) {
			try {
				// When there is no space, the flag stays set, so the next launch tries the copy
				// again.
				if (!copyDatabase()) {
					Toast.makeText(this, R.string.splash_no_space, Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			} catch (IOException e) {
				// An I/O failure stops the launch with the flag still set, so the install is tried
				// again on the next start.
				throw new RuntimeException(e);
			}
			new DatabaseOperations(this).createDB();
			// The flag is cleared only after both the copy and createDB have returned.
			prefrencesHandler.setFirtTimeRun(false);
			intent = new Intent(this, HelpActivity.class);
			intent.putExtra("fromsplash", true);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the database from the assets to the app's database path; false, copying nothing,
	 * when the internal storage has no room for it.
	 */
	private boolean copyDatabase() throws IOException {
		InputStream in = getAssets().open(DATABASE_NAME);
		try {
			// The copy is refused unless free space is strictly greater than the byte count the
			// asset stream reports as available.
			if (Store.getAvailableInternalSpace() <= in.available()) {
				return false;
			}
			// The databases folder may not exist yet on a fresh install, so it is created before
			// the output stream opens.
			getDatabasePath(DATABASE_NAME).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(getDatabasePath(DATABASE_NAME));
			try {
				byte[] buffer = new byte[8192];
				int read;
				// read returns -1 at the end of the stream, which ends the loop. A 0 would also
				// end it.
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return true;
	}
}
