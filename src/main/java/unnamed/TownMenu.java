/*
 * Town menu for healing, buying and selling scrolls and spell books, identifying items and
 * gambling, plus the rat king quest hand-off when the menu is built. The scroll and book stock is
 * static, so every TownMenu shares it until buildMenu regenerates it. Healing takes two steps:
 * onCommand shows a ConfirmDialog with this menu as its listener, and onValue later charges
 * experience and refills the mana stat.
 */
package unnamed;

public final class TownMenu extends MenuScreen implements ValueListener {
   /**
    * Shared by all instances; both stocks are replaced together and never topped up.
    */
   private static Inventory scrollStock;
   private static Inventory bookStock;
   /**
    * Frame time of the last stock generation, compared against 120000 in buildMenu.
    */
   private static long lastRefreshTime;

   protected final void onCommand(String command, int index) {
      if (command.equals("Назад")) {
         ScreenNavigator.getInstance().pop();
      } else {
         MessageBox message;
         if (command.equals("Исцелить")) {
            HeroStats hero;
            int missingMana;
            // The missing amount is getMaxMana minus the current mana stat; at zero only a message
            // is shown and no dialog opens.
            if ((missingMana = (hero = (HeroStats)Game.getInstance().getPlayerState().getHeroStats()).getMaxMana() - hero.getAttributes().getManaStat()) == 0) {
               message = new MessageBox();
               message.addLine("Ты здоров как бык мой друг(хи-хи)");
               message.setAlignment(2);
               ScreenNavigator.getInstance().push(message);
            } else {
               ConfirmDialog dialog;
               (dialog = new ConfirmDialog("Исцелить", "Yes", "No")).addOption("Ты хочеш,получить исцеление " + (int)((float)missingMana * 0.8F));
               dialog.setListener(this);
               ScreenNavigator.getInstance().push(dialog);
            }
         } else if (command.equals("Купить свитки")) {
            ScreenNavigator.getInstance().push(new ItemMenu(scrollStock, true));
         } else if (command.equals("Продаем Свитки")) {
            Inventory inventory = Game.getInstance().getPlayerState().getInventory();
            // Entry type 7 selects the scrolls to sell, and type 8 below selects the spell books;
            // stacks are split into single items.
            EntryCursor cursor = new EntryCursor(inventory, 7);
            Inventory forSale = new Inventory();

            while(cursor.advance()) {
               ItemStack stack = cursor.current();

               for(int i = 0; i < stack.getCount(); ++i) {
                  forSale.addItem(stack.getItem());
               }
            }

            ScreenNavigator.getInstance().push(new ItemMenu(forSale, false));
         } else if (command.equals("Определить элементы")) {
            Inventory inventory = Game.getInstance().getPlayerState().getInventory();
            Inventory unidentified = new Inventory();

            // Unlike the sell lists, this scans every stack by index and keeps only those whose
            // item is not identified.
            for(int i = 0; i < inventory.getItemCount(); ++i) {
               ItemStack stack;
               if (!(stack = inventory.getItem(i)).getItem().isIdentified()) {
                  for(int j = 0; j < stack.getCount(); ++j) {
                     unidentified.addItem(stack.getItem());
                  }
               }
            }

            ScreenNavigator.getInstance().push(new ItemMenu(unidentified, 2));
         } else {
            if (command.equals("Азартная игра")) {
               ScreenNavigator.getInstance().push(new GemBagMenu());
            } else if (command.equals("Купить книги заклинаний")) {
               ScreenNavigator.getInstance().push(new ItemMenu(bookStock, true));
            } else if (command.equals("Продажа книг заклинаний")) {
               Inventory inventory = Game.getInstance().getPlayerState().getInventory();
               EntryCursor cursor = new EntryCursor(inventory, 8);
               Inventory forSale = new Inventory();

               while(cursor.advance()) {
                  ItemStack stack = cursor.current();

                  for(int i = 0; i < stack.getCount(); ++i) {
                     forSale.addItem(stack.getItem());
                  }
               }

               ScreenNavigator.getInstance().push(new ItemMenu(forSale, false));
            }
         }
      }

      this.selectIndex(0);
   }

   protected final void buildMenu() {
      if (PersistentFlags.getInstance().contains("Король Крыс")) {
         Integer ratKingState = PersistentFlags.getInstance().get("Король Крыс");
         GameOptions options = new GameOptions();
         // Value 0 is moved to 1 once, with the message and a new OverlordQuest; on later builds
         // with value 1, the quest is added again only if no entity named Убей Dungeon Overlord
         // exists and isMusicOn is true.
         if (ratKingState.intValue() == 0) {
            Integer defeated = new Integer(1);
            PersistentFlags.getInstance().put("Король Крыс", defeated);
            MessageBox message;
            (message = new MessageBox()).addLine("Ты доказал свою ценность! Крысиный король здох. Я открыл портал в деревню Sigmore,у них есть некоторые проблемы с монстрами,и я думаю,что ты сможеш им помочь. Удачи");
            EntityManager.getInstance().addEntity(new OverlordQuest());
            ScreenNavigator.getInstance().push(message);
         } else if (ratKingState.intValue() == 1 && !EntityManager.getInstance().hasEntity("Убей Dungeon Overlord") && options.isMusicOn()) {
            EntityManager.getInstance().addEntity(new OverlordQuest());
         }
      }

      this.addItemWithValue("Назад", 16777215);
      this.addItem((String)null);
      this.addItem("Исцелить");
      this.addItem("Купить свитки");
      this.addItem("Продаем Свитки");
      this.addItem("Купить книги заклинаний");
      this.addItem("Продажа книг заклинаний");
      this.addItem("Определить элементы");
      // Gambling is listed only when the player's depth is above 1.
      if (Game.getInstance().getPlayerState().getDepth() > 1) {
         this.addItem("Азартная игра");
      }

      // The shop stock is created on first visit and regenerated after two minutes.
      if (scrollStock == null) {
         lastRefreshTime = FrameLimiter.getLastFrameTime();
         (scrollStock = new Inventory()).setCapacity(Integer.MAX_VALUE);
         (bookStock = new Inventory()).setCapacity(Integer.MAX_VALUE);

         for(int i = 0; i < 5; ++i) {
            // Scrolls use the player's depth at the time the stock is made, so a refresh after
            // moving deeper can offer different ones; five scrolls and five books are made each
            // time.
            scrollStock.addItem(LootGenerator.createPortalOrShrine(Game.getInstance().getPlayerState().getDepth()));
            Game.getInstance();
            bookStock.addItem(LootGenerator.createBook());
         }
      } else if (FrameLimiter.getLastFrameTime() - lastRefreshTime > 120000L) {
         lastRefreshTime = FrameLimiter.getLastFrameTime();
         (scrollStock = new Inventory()).setCapacity(Integer.MAX_VALUE);
         (bookStock = new Inventory()).setCapacity(Integer.MAX_VALUE);

         for(int i = 0; i < 5; ++i) {
            scrollStock.addItem(LootGenerator.createPortalOrShrine(Game.getInstance().getPlayerState().getDepth()));
            Game.getInstance();
            bookStock.addItem(LootGenerator.createBook());
         }
      }

   }

   public final void onValue(String command, boolean accepted) {
      if (command.equals("Исцелить") && accepted) {
         int missing;
         HeroStats hero;
         int cost;
         // The cost is computed again at confirmation rather than taken from the dialog, so it
         // matches the mana stat at that moment; with 50 max and 30 current it is (int)(20 * 0.8)
         // = 16.
         cost = (int)((float)(missing = (hero = (HeroStats)Game.getInstance().getPlayerState().getHeroStats()).getMaxMana() - hero.getAttributes().getManaStat()) * 0.8F);
         // Paying exactly the cost is allowed and leaves 0 experience; otherwise only the message
         // is shown and nothing changes.
         if (hero.getExperience() >= cost) {
            hero.setExperience(hero.getExperience() - cost);
            hero.getAttributes().setManaStat(hero.getMaxMana());
         } else {
            MessageBox message;
            (message = new MessageBox()).addLine("У тебя нет золота");
            message.setAlignment(2);
            ScreenNavigator.getInstance().push(message);
         }
      }

   }
}
