/*
 * Shows one list entry per log mode of a LogImpl canvas, with a checked or unchecked image, and
 * lets the user toggle them. setDisplay must run first with that LogImpl as the previous screen;
 * it keeps the canvas and fills the list from its config.modes. Select flips the highlighted mode
 * in that shared config right away. Ok resets the canvas and returns to it, while Cancel returns
 * without a reset, keeping any toggles already made.
 */
package org.bravinex.log;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.bravinex.service.LogService;
import org.bravinex.ui.BandyDisplayable;

public class SelectLogModeForm extends List implements BandyDisplayable, CommandListener
{
	private Command cmdSelect = new Command("Select", Command.SCREEN, 1);
	private Command cmdOk = new Command("Ok", Command.OK, 1);
	private Command cmdCancel = new Command("Cancel", Command.CANCEL, 1);

	private Image imgChecked;
	private Image imgUnchecked;

	private Display display;

	// the previous logCanvas
	private LogImpl logCanvas;

	public SelectLogModeForm() {
		super("Log Mode", List.IMPLICIT);
        
		addCommand(cmdSelect);
		addCommand(cmdOk);
		addCommand(cmdCancel);
		// Makes choosing an entry in this implicit list deliver cmdSelect to commandAction.
		setSelectCommand(cmdSelect);
		
		try  
		{
			imgChecked = Image.createImage("/img/checked.png");
			imgUnchecked = Image.createImage("/img/unchecked.png");
		}  
		catch (IOException ioe)
		{
			// On failure the images stay null, so entries are shown without icons.
			LogService.error(this, ioe.getMessage(), ioe);
        }

		setCommandListener(this);
	}

	/* (non-Javadoc)
	 * 
	 * @see org.bravinex.ui.BandyDisplayable#setDisplay(javax.microedition.lcdui.Display,
	 * javax.microedition.lcdui.Displayable) */
	public void setDisplay(Display display, Displayable previousDisplayable) {
		this.display = display;

		try {
			// If the previous screen is not a LogImpl, the cast throws and the list stays empty.
			logCanvas = (LogImpl) previousDisplayable;
			// List index i equals mode index i, which commandAction relies on when it toggles by
			// selected index.
			for (int i = 0; i < logCanvas.config.modes.length; i++) {
				if (logCanvas.config.modes[i]) {
					append(LogConfiguration.modeLabels[i], imgChecked);
				} else {
					append(LogConfiguration.modeLabels[i], imgUnchecked);
				}
			}
		} catch (ClassCastException cce) {
			LogService.error(this, "Must have LogCanvas as previous screen", cce);
		}
	}

	/* (non-Javadoc)
	 * 
	 * @see org.bravinex.ui.BandyDisplayable#updateScreen() */
	public void updateScreen() {

	}

	/* (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 * javax.microedition.lcdui.Displayable) */
	public void commandAction(Command c, Displayable d) {

		if (c == cmdSelect) {
			try {
				int index = getSelectedIndex();
				logCanvas.config.setLogMode(index, !logCanvas.config.modes[index]);
				// Reads the stored value back, so if mode 2 was on, the call above turns it off
				// and the unchecked image is shown.
				if (logCanvas.config.modes[index]) {
					set(index, LogConfiguration.modeLabels[index], imgChecked);
				} else {
					set(index, LogConfiguration.modeLabels[index], imgUnchecked);
				}
			} catch (Exception e) {
				LogService.error(this, e.getMessage(), e);
			}
		} else if (c == cmdCancel) {
			display.setCurrent(logCanvas);
		} else if (c == cmdOk) {
			logCanvas.resetCanvas();
			display.setCurrent(logCanvas);
		}

	}

}
