/*
 * Presents actions for one spell. buildMenu lists the name, a back entry and three commands;
 * onCommand matches those labels to pop back, cast, show a description box or bind the spell to
 * the owner's speed keys.
 */
package unnamed;

public final class SpellMenu2 extends MenuScreen {
    private Spell spell;

    SpellMenu2(Spell spell) {
        this.spell = spell;
    }

    protected final void onCommand(String command, int index) {
        if (command.equals("Назад")) {
            ScreenNavigator.getInstance().pop();
        } else if (command.equals("Cast spell")) {
            // Three screens are popped before casting: this one and the two below it. A message
            // box with the spell's message is pushed only if cast returns false.
            ScreenNavigator.getInstance().pop();
            ScreenNavigator.getInstance().pop();
            ScreenNavigator.getInstance().pop();
            if (!this.spell.cast()) {
                MessageBox box = new MessageBox();
                box.addLine(this.spell.getMessage());
                box.setAlignment(2);
                ScreenNavigator.getInstance().push(box);
            }
        } else if (command.equals("Посмотреть заклинание")) {
            MessageBox box = new MessageBox();
            box.addColoredLine(this.spell.getName(), 16777215);
            box.addLine("Spell level : " + this.spell.getLevel());
            box.addLine("Мана требуется :" + this.spell.getManaCost());
            box.addLine("Время отдыха :" + this.spell.getTimeCost());
            box.addLine(null);
            this.spell.describe(box);
            ScreenNavigator.getInstance().push(box);
        } else if (command.equals("Bind to speed key")) {
            MessageBox box = new MessageBox();
            box.addLine("Spell binded to 9 key");
            box.setAlignment(2);
            ScreenNavigator.getInstance().push(box);

            Unit player = TurnManager.getInstance().getOwner();
            player.getSpeedKeys().bind(this.spell);
        }

        // Index 2 is the third item added in buildMenu, the back entry, so every command returns
        // the selection there.
        selectIndex(2);
    }

    protected final void buildMenu() {
        addItemWithValue(this.spell.getName(), 16777215);
        addItem(null);
        addItemWithValue("Назад", 16777215);
        addItem(null);
        addItem("Cast spell");
        addItem("Посмотреть заклинание");
        addItem("Bind to speed key");
        setVisibleRows(2);
        selectIndex(2);
    }
}
