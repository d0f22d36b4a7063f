package zenbeDor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ScreenNavigator;
import unnamed.LoadingScreen;
import unnamed.MainMenuScreen;
import unnamed.GameScreen;

public class GameMidlet extends MIDlet {
    private GameScreen canvas = new GameScreen(false, this, 60);
    
    public GameMidlet() {
        canvas.setFullScreenMode(true); 
        // The outer screen, holding /ktgames.png, is pushed; it wraps the /logo.png screen, which
        // in turn wraps the main menu.
        ScreenNavigator.getInstance().push(
        new LoadingScreen(
            new LoadingScreen(new MainMenuScreen(), "/logo.png"), 
            "/ktgames.png"));
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

}
