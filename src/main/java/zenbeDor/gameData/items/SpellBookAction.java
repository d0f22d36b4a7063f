/*
 * Raises one spell for a Player who reads the book, and prices the book by how far the player has
 * already gone in that spell. The int booktype picks the spell. doAction and getPriceForItem both
 * turn it into a spell name through the same chain of tests, look that name up in the player's
 * KnownSpellsList, and derive a level from it. booktype is the only state, so it alone drives
 * equals, hashCode and the saved form.
 */
package zenbeDor.gameData.items;

import gameEngine.state.MessageState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zenbeDor.gameData.spells.AttackRatingBoostSpell;
import zenbeDor.gameData.spells.DefenseRatingBoostSpell;
import zenbeDor.gameData.spells.FireballSpell;
import zenbeDor.gameData.spells.FrozenballSpell;
import zenbeDor.gameData.spells.HealingSpell;
import zenbeDor.gameData.spells.KindlingSpell;
import zenbeDor.gameData.spells.KnownSpellsList;
import zenbeDor.gameData.spells.PoisonSpell;
import zenbeDor.gameData.spells.ProbeSpell;
import zenbeDor.gameData.spells.Spell;
import zenbeDor.gameData.units.Player;
import zenbeDor.gameData.units.Unit;
import zenbeDor.gameData.units.UnitsManager;

public class SpellBookAction implements IItemUseAction {
    /**
     * Chooses the spell by the numbers listed below; set by the constructor or by load.
     */
    private int booktype;
    
    //Booktype:
    //1 Fireball 2 Frozenball
    //3 Poison Spell 4 Kindling
    //5 Healing
    //6 Probe
    //7 Attack Boost, 8 Defense Boost
    
    public SpellBookAction(int booktype){
    this.booktype=booktype;}
    
    public boolean doAction(Unit unit){
        // A unit that is not a Player is left untouched, yet the method still returns true.
        if (unit instanceof Player){
            Player p = (Player)unit;
            KnownSpellsList knownSpells = p.getKnownSpells();
            String name="";
            if (booktype==1) name="Fireball";
            else if (booktype==2) name="Frozenball";
            else if (booktype==3) name="Poison";
            else if (booktype==4) name="Kindling";
            else if (booktype==5) name="Healing";
            else if (booktype==6) name="Probe";
            else if (booktype==7) name="Attack Rating Boost";
            else if (booktype==8) name="Defense Rating Boost";
            
            // The lookup only succeeds if these name strings match how the list names each spell.
            // On a mismatch the check below sees -1 and the book teaches level 1 again.
            int i = knownSpells.findByName(name);
            Spell s = null;
            // An unknown spell starts at level 1; a known spell at level 2 yields a fresh spell at
            // level 3.
            int level = 1;
            if (i != -1){
                Spell spell = knownSpells.getSpell(i);
                level = spell.getLevel();
                 level++;
            }
            if (booktype==1) s = new FireballSpell(level);
            else if (booktype==2) s = new FrozenballSpell(level);
            else if (booktype==3) s = new PoisonSpell(level);
            else if (booktype==4) s = new KindlingSpell(level);
            else if (booktype==5) s = new HealingSpell(level);
            else if (booktype==6) s = new ProbeSpell(level);
            else if (booktype==7) s = new AttackRatingBoostSpell(level);
            else if (booktype==8) s = new DefenseRatingBoostSpell(level);
                // The fresh Spell at the computed level goes to addSpell together with the reading
                // unit.
                knownSpells.addSpell(s, unit);
       
         }
        return true;
    }
    
    public void getDescription(MessageState ms){
            // Adds one line naming the spell; a booktype outside 1 to 8 adds no text.
            if (booktype==1){ms.addText("Reading this book will rise your level "+
                                    "in fireball spell.");}
            else if (booktype==2){ms.addText("Reading this book will rise your "+
                                    "level in frozenball spell.");}
            else if (booktype==3){ms.addText("Reading this book will rise your "+
                                    "level in poison spell.");}
            else if (booktype==4){ms.addText("Reading this book will rise your "+
                                    "level in kindling spell.");}
            else if (booktype==5){ms.addText("Reading this book will rise your "+
                                    "level in healing spell.");}
            else if (booktype==6){ms.addText("Reading this book will rise your "+
                                    "level in probe spell.");}
            else if (booktype==7){ms.addText("Reading this book will rise your "+
                                    "level in attack boost spell.");}
            else if (booktype==8){ms.addText("Reading this book will rise your "+
                                    "level in defense boost spell.");}
    }
    
    /**
     * Two actions are equal exactly when their booktype matches, consistent with hashCode.
     */
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SpellBookAction other = (SpellBookAction) obj;
        if (this.booktype != other.booktype) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + this.booktype;
        return hash;
    }
    
    public int getPriceForItem() {
    // The price is worked out for the player unit held by UnitsManager, which is cast to Player,
    // not for any unit passed in.
    Unit unit = UnitsManager.getInsance().getPlayerUnit();
        Player p = (Player)unit;
        KnownSpellsList knownSpells = p.getKnownSpells();
        String name="";
            if (booktype==1) name="Fireball";
            else if (booktype==2) name="Frozenball";
            else if (booktype==3) name="Poison";
            else if (booktype==4) name="Kindling";
            else if (booktype==5) name="Healing";
            else if (booktype==6) name="Probe";
            else if (booktype==7) name="Attack Rating Boost";
            else if (booktype==8) name="Defense Rating Boost";
            
            int i = knownSpells.findByName(name);
            Spell s = null;
            // Starts at 0 here, unlike doAction, so the level counts only what is already owned.
            int level = 0;
            if (i != -1){
                Spell spell = knownSpells.getSpell(i);
                level = spell.getLevel();
            }
            // Each slot holding a "Book of <name>" item adds its quantity, so unread copies in the
            // inventory raise the price as if they had been read.
            for(int a = 0;a < p.getInventory().getNumberOfItemSlots();a++){
                ItemInventorySlot itemSlot = p.getInventory().getItemSlot(a);
                if (itemSlot.getItem().getName().equals("Book of " + name)){
                    level += itemSlot.getQuantity();
                }
            }
            
            // 20 per level plus 20, capped at 100. Known level 2 plus one held book gives level 3
            // and price 80; level 4 or more gives 100.
            int price = 20+level*20;
            if (price > 100){
                price = 100;
            }
            return price;
    }
    
    public void load(DataInputStream loadStream) throws IOException{
        // Reads only booktype, so the stream must already be past the short tag that save writes
        // first.
        booktype = loadStream.readInt();
    }
    
    public void save(DataOutputStream saveStream) throws IOException{
        // Tag 10 marks a spell-book action in saved data, apart from tags 1 to 7 used by the
        // potion actions.
        saveStream.writeShort(10);
        saveStream.writeInt(booktype);
    }

    public String getExitMessage() {
        return "Book read!";
    }
    
}
