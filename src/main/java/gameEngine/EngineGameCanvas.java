/*
 * Runs the game loop on a thread of its own. The constructor works out the frame length from the
 * fps value, binds the StateManager singleton to this canvas and then starts the thread. On each
 * pass, run() asks for a repaint, waits out the rest of the frame, and gathers any messages queued
 * on ErrorStack into one MessageState, which it pushes onto the state manager. The paint callback
 * hands the Graphics to the state manager. Key and pointer events are passed to the static
 * KeyState. hideNotify and showNotify set a pause flag that the loop checks.
 */
package gameEngine;

import gameEngine.state.MessageState;
import gameEngine.state.StateManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Главный экран с игровым циклом
 */
public final class EngineGameCanvas extends GameCanvas implements Runnable {

    private Thread gameThread;

    private StateManager stateManager;

    /**
     * exitApp clears this flag, and the loop stops after its current pass.
     */
    private boolean running = true;

    private boolean paused = false;

    private int frameSleep;

    private MIDlet midlet;

    public EngineGameCanvas(boolean canvas, MIDlet midlet, int fps) {
        super(false);
        this.midlet = midlet;
        // fpsStep throws IllegalArgumentException for fps outside 1..60, which happens before any
        // thread exists. For fps 30, 1000/30 gives 33, and 33*30 = 990 is 10 off from 1000; 34
        // would be 20 off and 32 would be 40 off, so it returns 33 ms.
        this.frameSleep = FPS.fpsStep(fps);
        // The state manager is set up with this canvas before the thread starts, so run() never sees a
        // null stateManager.
        StateManager.createOneInstance(this);
        this.stateManager = StateManager.getInstance();
        // запуск игрового потока
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    protected final void hideNotify() {
        this.paused = true;
    }

    protected final void showNotify() {
        this.paused = false;
    }

    public final void exitApp() {
        this.running = false;
        midlet.notifyDestroyed();
    }

    public final void run() {
        try
        {
            // Основной игровой цикл
            while (this.running) {
                // While the canvas is hidden, the loop does no repaint and no frame limiting.
                if (!this.paused) {
                    // repaint only queues a request. paint later updates and draws the states.
                    this.repaint();
                    // ограничение количества кадров в секунду, бездействие
                    FPS.limitFrame(this.frameSleep);

                    // ErrorStack.pop returns the newest message first, so several queued errors
                    // are listed in reverse order of logging.
                    if (ErrorStack.getInstance().isEmpty() == false) {
                        MessageState error = new MessageState();
                        String err = "Application has thrown an error message. Please write it down and give me the details.";
                        error.addText(err);

                        while (ErrorStack.getInstance().isEmpty() == false) {
                            // Each message gets a null entry and a label line before its text.
                            error.addText((String) null);
                            error.addText("Error message :");
                            error.addText(ErrorStack.getInstance().pop());
                        }
                        this.stateManager.pushState(error);
                    }
                } else {
                    // A paused loop checks again every 100 ms.
                    Thread.sleep(100);
                }
            }
        } catch (Exception ex) {
            // Any exception leaves the while loop. The error screen is pushed once, and then run
            // returns.
            System.out.println("App exception: " + ex);
            ex.printStackTrace();
            // show error message
            MessageState error = new MessageState();
            String err = "Application has thrown an exception. Please write it down and give me the details.";
            error.addText(err);
            error.addText((String) null);
            error.addText("Exception message :");
            error.addText(ex.getMessage());
            this.stateManager.pushState(error);
        }
    }

    /**
     * Отрисовка текущего экрана
     *
     * @param g графический контекст
     */
    public final void paint(Graphics g) {
        // The platform calls this in response to the repaint requests made in run().
        this.stateManager.update(g);
    }

    /**
     * KeyState records both the raw key code and its mapped game action, so states can test either
     * one.
     */
    protected final void keyPressed(int keyCode) {
        KeyState.setKeyDown(keyCode);
        KeyState.setActionDown(getGameAction(keyCode));
    }

    /**
     * This mirrors keyPressed, so that a released key clears both its code and its action.
     */
    protected final void keyReleased(int keyCode) {
        KeyState.setKeyUp(keyCode);
        KeyState.setActionUp(getGameAction(keyCode));
    }

    protected final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        KeyState.onPointerDrag(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        KeyState.onPointerPress(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        KeyState.onPointerRelease(x, y);
    }
}
