/*
 * Asks a player whether to change level and, on a yes, moves the map stack. handle shows a yes/no
 * dialog with this object as its listener and pauses the turn manager. onValue then either pops
 * the stack and pushes position 0,0, calls pushNext, or calls pushPrevious, and sets
 * BrCache.version to 0, -1 or 1 to match. Every path through onValue unpauses the turn manager.
 */
package unnamed;

public final class DescendPrompt implements ValueListener,EventHandler {
    private boolean canEnter = true;
    private boolean goDown;

    public DescendPrompt() {
        goDown = true;
    }
    
    public DescendPrompt(boolean goDown) {
        this.goDown = false;
    }
    
    public void handle(Tile current, Unit owner) {
        // Only a Player is prompted; any other unit passes over the tile with no effect.
        if (owner instanceof Player) {
        	Dialog prompt = new Dialog("GoDeeper", "Да", "Нет");
            if (!canEnter) {
            	prompt.addText("Ты хочеш,войти внутрь?");
            } else if (goDown) {
            	prompt.addText("Ты хочеш,спуститься вниз?");
            	prompt.addText("Новый круг АДА : " + MapStack.getInstance().getCurrentX());
            } else { 
            	prompt.addText("Ты хочеш пойти наверх?");
            }
            prompt.setListener(this);
            ScreenNavigator.getInstance().push(prompt);
            TurnManager.getInstance().setPaused(true);
        }
    }
    
    public void onValue(String key, boolean value) {
        if (value) {
            if (!canEnter) {
                BrCache.version = 0;
                MapStack.getInstance().pop();
                MapStack.getInstance().push(0,0);
            } else if (goDown) {
            	// At stack position Y 2, X 3, with GameOptions reporting music off, the descent is
            	// refused and a message box is shown instead. The early return has to unpause the
            	// turn manager itself, because it skips the common unpause at the end.
            	if (MapStack.getInstance().getCurrentY() == 2 && MapStack.getInstance().getCurrentX() == 3) {
            		GameOptions options = new GameOptions();
                    if(!options.isMusicOn()){
                	 	MessageBox box = new MessageBox();
                    	box.addLine("Как жаль,что ты играешь в неактивную версию и твое путешествие заканчивается здесь... Купи игру на www.studio.example,чтобы разблокировать уровни.");
                	 	ScreenNavigator.getInstance().push(box); 	
                    	TurnManager.getInstance().setPaused(false);
                    	return;
                    }
                }
            	BrCache.version = -1;
                MapStack.getInstance().pushNext();
            } else {
                BrCache.version = 1;
                MapStack.getInstance().pushPrevious();
            }
        }
        TurnManager.getInstance().setPaused(false);
    }
}
