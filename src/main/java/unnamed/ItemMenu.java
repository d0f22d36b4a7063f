/*
 * Shop list screen for buying, selling or identifying the items of one Inventory, chosen by mode.
 * buildMenu lays out the gold line, a back row and one priced row per stack. onCommand opens the
 * matching per-item screen, and onShown rebuilds the list when this screen comes back into view.
 */
package unnamed;

/**
 * menu used for item shops
 */
public final class ItemMenu extends MenuScreen {

	
	private Inventory items;
	private int mode=0;
	private float sellRatio=0.8f;
	private float buyRatio=1f;
	
	/**
	 * @param items items to show
	 * @param buy selling or buying
	 */
	public ItemMenu(Inventory items, boolean buy){
		this.items=items;
		// mode 0 buys and mode 1 sells; the other constructor sets 2 for identification.
		if(buy)
			mode=0;
		else if(!buy)
			mode=1;
	}
	
	/**
	 * @param items items to show
	 * @param type not used
	 */
	public ItemMenu(Inventory items, int type){
		this.items=items;
		mode=2;
	}
	
	/* (non-Javadoc)
	 * @see MenuScreen#onCommand(java.lang.String, int)
	 */
	protected final void onCommand(String command, int index) {
		if(command.equals("Назад")){
			ScreenNavigator.getInstance().pop();
		}else if(mode==0){
			// Rows 0 to 3 are gold, blank, back and blank, so row 4 maps to item 0.
			ScreenNavigator.getInstance().push(new ShopItemScreen(items, index-4));
		}else if(mode==1){
			ScreenNavigator.getInstance().push(new SellItemScreen(items, index-4, sellRatio));
		}else if(mode==2){ //identification
			ScreenNavigator.getInstance().push(new IdentifyScreen(items, index-4, buyRatio));
		}
		// Row 2 is the back entry, so the cursor returns there after every command.
		selectIndex(2);
	}

	/* (non-Javadoc)
	 * @see MenuScreen#onShown()
	 */
	protected final void onShown() {
		release();
		init();
	}
	/* (non-Javadoc)
	 * @see MenuScreen#buildMenu()
	 */
	protected final void buildMenu() {
		// An empty inventory swaps this screen for a notice and skips the rest of the layout.
		if(this.items.getItemCount()==0){
			ScreenNavigator.getInstance().pop();
			MessageBox msg = new MessageBox();
			msg.setAlignment(2);
			msg.addLine("Нет шмота в этой категории");
			ScreenNavigator.getInstance().push(msg);
			return;
		}
		HeroStats hstats = (HeroStats) TurnManager.getInstance()
				.getOwner().getWorld();
		addColoredLine("Золото :"+hstats.getExperience(), 0xFFFFFF);
		addLine((String)null);
		addColoredLine("Назад", 0xFFFFFF);
		int price = 0;
		if(items.getItemCount()!=0){
			addLine((String)null);
			for(int i=0;i<items.getItemCount();i++){
				ItemStack it=items.getItem(i);
				if(mode==0){ //Buying
					price=it.getItem().computeValue();
				}else if(mode==1){ //Selling
					// Sell price is 80 percent of the display value, e.g. 50 gives 40 after the
					// int cast truncates.
					price=(int)(it.getItem().getDisplayValue()*sellRatio);
				}else if(mode==2){ //identification
					price=(int)(it.getItem().computeValue()*buyRatio);
				}
				// Sealed items are shown in yellow, items with a bonus in blue, and others in the
				// default colour.
				if(!it.getItem().isSealed()){
					if(!it.getItem().hasBonus())
						addLine((it.getCount() + " : " + it.getItem().getPrefix() +
								it.getItem().getName() + it.getItem().getSuffix() + " - " +
								price + "g"));
					else //Display items with a bonus in a different colour
						addColoredLine((it.getCount() + " : " + it.getItem().getPrefix() +
								it.getItem().getName() + it.getItem().getSuffix() + " - " +
								price + "g"), 0x3333FF);
				}else
					addColoredLine((it.getCount() + " : " + it.getItem().getPrefix() +
							it.getItem().getName() + it.getItem().getSuffix() + " - " +
							price + "g"), 0xffff00);
			}
		}
		setVisibleRows(2);
		selectIndex(2);
	}

}
