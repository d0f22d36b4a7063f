/*
 * Yes/no confirmation screen. init wraps the options queued with addOption into a TextBox,
 * followed by a blank line and the yes and no rows. update turns keypad or tap input into a single
 * onValue call on the listener, passing the dialog id. The yes row's index is kept in selected:
 * choosing it reports true and any other row reports false. The screen pops itself before
 * notifying, and init must run after attach because it reads the canvas size.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Диалоговое окно подтверждения
 */
public final class MenuScreen2 extends BaseScreen {

    private TextBox menu;

    private Vector options;

    private String yesText;

    private String noText;

    private String id;

    private int selected = 0;

    private ValueListener listener;

    public MenuScreen2(String id, String yesText, String no) {
        this.options = new Vector();
        this.yesText = yesText;
        this.noText = no;
        this.id = id;
    }

    /**
     * Uses update state to draw the current state of the object to the Graphics object provided.
     *
     * @param g-                  The Graphics class used for drawing.
     * @param hasInputFocus-Flag- indicating wheter or not this screen has an active player control.
     */
    public final void render(Graphics g, boolean hasInputFocus) {
        // Without focus nothing is drawn, not even the black background.
        if (hasInputFocus) {
            g.setColor(0x000000);
            g.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            this.menu.paint(g);
        }
    }

    public final void setActive(boolean isActive) {
    }

    public final void update() {
        if (KeyState.isKeyJustPressed(Canvas.KEY_NUM5)) {
            ScreenNavigator.getInstance().pop();
            // The answer comes from the cursor row: only the yes row, at index selected, reports
            // true, so the no row reports false.
            if (this.menu.getCursorIndex() == this.selected) {
                if (this.listener != null) {
                    this.listener.onValue(this.id, true);
                }
            } else {
                if (this.listener != null) {
                    this.listener.onValue(this.id, false);
                }
            }
        } else if (KeyState.isKeyJustPressed(Canvas.KEY_NUM2)) {
            this.menu.scrollUp();
            // Keeps the cursor out of the message text: scrolling up past the yes row pulls it
            // back to that row.
            if (this.menu.getCursorIndex() < this.selected) {
                this.menu.setCursorRow(this.selected);
            }
        } else if (KeyState.isKeyJustPressed(Canvas.KEY_NUM8)) {
            this.menu.scrollDown();
        }
        KeyState.latchKeys();

        // обработка касаний
        if (KeyState.consumePointerRelease()) {
            int tapX = KeyState.getPointerX();
            int tapY = KeyState.getPointerY();

            int hitItem = this.menu.hitItem(tapX, tapY);
            if (hitItem != -1) {
                int currentSel = this.menu.getCursorIndex();
                // A tap on a different row only moves the cursor, and only to the yes row or
                // below. A second tap on the row already selected confirms it, like pressing 5.
                if (currentSel != hitItem) {
                    if (hitItem >= this.selected) {
                        this.menu.setCursorIndex(hitItem);
                    }
                } else {
                    ScreenNavigator.getInstance().pop();
                    if (this.menu.getCursorIndex() == this.selected) {
                        if (this.listener != null) {
                            this.listener.onValue(this.id, true);
                        }
                    } else {
                        if (this.listener != null) {
                            this.listener.onValue(this.id, false);
                        }
                    }
                }
            } else {
                // нажатие на стрелки прокрутки
                int scroll = this.menu.hitArrow(tapX, tapY);
                // Taps outside the rows page the box when they hit an arrow: code 1 pages back, 2
                // pages forward, and anything else is ignored.
                if (scroll == 1) {
                    this.menu.pagePrev();
                } else if (scroll == 2) {
                    this.menu.pageNext();
                }
            }
        }
    }

    public final void init() {
        // creates the menu              
        this.menu = new TextBox(5, 5, this.canvas.getWidth() - 5, this.canvas.getHeight() - 5);
        this.menu.disableLoop(false);
        this.menu.showBackground(true);
        this.menu.showBorder(true);
        this.menu.setAlign(2);
        this.menu.setHighlightEnabled(true);
        this.menu.setFillHighlight(true);

        for (int i = 0; i < this.options.size(); i++) {
            String current = (String) this.options.elementAt(i);
            // добавляет строку с переносом
            this.menu.wrapAndAdd(current);
        }
        this.menu.wrapAndAdd(null);
        // Read after the text and blank line are added, so it is the index the yes row gets; if
        // those fill rows 0 to 3, yes is row 4 and no is row 5.
        this.selected = this.menu.getItemCount();
        this.menu.appendLine(this.yesText);
        this.menu.appendLine(this.noText);
        this.menu.setCursorRow(this.selected);
        // The option list is discarded here, so every addOption call must come before init.
        this.options.removeAllElements();
        this.options = null;
    }

    public final void release() {
        this.menu = null;
    }

    public final void addOption(String opt) {
        this.options.addElement(opt);
    }

    public final void setListener(ValueListener listener) {
        this.listener = listener;
    }
}
