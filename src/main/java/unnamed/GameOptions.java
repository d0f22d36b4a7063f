/*
 * Loads the sound and music flags from the first record of the SM2Options record store when
 * constructed, and writes them back every time a setter changes one. Both flags default to false,
 * so a missing or empty store leaves both off. Reported storage errors and caught I/O exceptions
 * are not thrown; each is shown as a message box pushed on the screen navigator. The store is
 * closed at the end of both the constructor and save.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameOptions
{
	private boolean soundOn;
	private boolean musicOn;
	
	public GameOptions() {
		this.soundOn = false;
		this.musicOn = false;
		if (RecordStorage.open("SM2Options", true)) {
			if (RecordStorage.getRecordCount() != 0) {
				final DataInputStream in = RecordStorage.readRecord(1);
				if (in == null) {
					final MessageBox message = new MessageBox();
					message.setAlignment(0);
					message.addLine(RecordStorage.getErrorMessage());
					ScreenNavigator.getInstance().push(message);
					RecordStorage.close();
				}
				else {
					try {
						// Reads in the same order that save writes: sound first, then music.
						this.soundOn = in.readBoolean();
						this.musicOn = in.readBoolean();
						in.close();
					}
					catch (IOException e) {
						final MessageBox message2 = new MessageBox();
						message2.setAlignment(0);
						message2.addLine(e.getMessage());
						ScreenNavigator.getInstance().push(message2);
					}
				}
			}
		}
		else if (RecordStorage.hasError()) {
			final MessageBox message3 = new MessageBox();
			message3.setAlignment(0);
			message3.addLine(RecordStorage.getErrorMessage());
			ScreenNavigator.getInstance().push(message3);
		}
		RecordStorage.close();
	}
	
	public final void setSoundOn(final boolean enable) {
		this.soundOn = enable;
		this.save();
	}
	
	public final void setMusicOn(final boolean enable) {
		this.musicOn = enable;
		this.save();
	}
	
	private void save() {
		if (RecordStorage.open("SM2Options", true)) {
			final ByteArrayOutputStream bout = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bout);
			try {
				out.writeBoolean(this.soundOn);
				out.writeBoolean(this.musicOn);
				// An empty store gets its first record added; otherwise record 1 is overwritten in
				// place.
				if (RecordStorage.getRecordCount() == 0) {
					RecordStorage.addRecord(bout);
				}
				else {
					RecordStorage.setRecord(bout, 1);
				}
				// DataOutputStream adds no buffering over bout, so the two booleans are already in
				// bout when the record is stored before this close.
				out.close();
			}
			catch (IOException e) {
				final MessageBox message = new MessageBox();
				message.setAlignment(0);
				message.addLine(e.getMessage());
				ScreenNavigator.getInstance().push(message);
			}
		}
		else if (RecordStorage.hasError()) {
			final MessageBox message2 = new MessageBox();
			message2.setAlignment(0);
			message2.addLine(RecordStorage.getErrorMessage());
			ScreenNavigator.getInstance().push(message2);
		}
		RecordStorage.close();
	}
	
	public final boolean isSoundOn() {
		return this.soundOn;
	}
	
	public final boolean isMusicOn() {
		return this.musicOn;
	}
}
