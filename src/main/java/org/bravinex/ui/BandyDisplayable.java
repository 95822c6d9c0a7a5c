package org.bravinex.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * A screen that is handed the display it is shown on and the screen to return to.
 */
public interface BandyDisplayable {

	/**
	 * @param display
	 *            - the display this screen is shown on
	 * @param previousDisplayable
	 *            - the screen shown before this one, or null
	 */
	public void setDisplay(Display display, Displayable previousDisplayable);

	/**
	 * redraws the content of this screen
	 */
	public void updateScreen();
}
