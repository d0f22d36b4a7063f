/*
 * A character stat made of a base and a bonus, whose total is their sum. Each mutator first
 * snapshots the old values with copy, then applies the change, then passes the label and that
 * snapshot to the owning HeroStats. A stat with no owner changes without any notification.
 */
package unnamed;

public final class StatValue {
  /*
   * Показатель характеристики
   */
  private int base;
  /*
   * Усиление показателя
   */
  private int bonus;
  /*
   * Название показателя
   */
  private String label;
  private HeroStats owner;
  
  /**
   * j is not stored: the result has base 1, bonus 0, and a null label and owner, so its changes
   * notify no one.
   */
  public StatValue( int j ){
    this.base = 1;
    this.bonus = 0;
  }
  
  /*
   * Конструктор показателя...
   * @_base - начальная характеристика
   * @_bonus - бонус
   * @_label - название
   * @_owner - ссылка на владельца...
   */
  public StatValue(int _base, int _bonus, String _label, HeroStats _owner ) {
    this.base = _base;
    this.bonus = _bonus;
    this.label = _label;
    this.owner = _owner;
  }
  
  private StatValue copy(){
    StatValue value =  new StatValue( base, bonus, label, owner );
    return value;
  }
  
  public final int getBonus() {
    return bonus;
  }
  
  public final void setBonus( int bonus ) {
    // The copy must be taken before the assignment so that onStatChanged receives the value as it
    // was before the change.
    StatValue os = copy();
    this.bonus = bonus;
    
    if( owner != null ) {
      owner.onStatChanged(label, os );
    }
  }
  
  public final int getBase() {
    return base;
  }
  
  public final void setBase( int base ) {
    StatValue os = copy();
    this.base = base;
    
    if( owner != null ) {
      owner.onStatChanged( label, os );
    }
    
  }
  
  public final int getTotal() {
    return base + bonus;
  }
  
  public final void addBase( int value ) {
    StatValue os = copy();
    base+= value;
    if( owner != null ){
      owner.onStatChanged(label, os );
    }
    
  }
  
  public final void addBonus( int value ) {
    StatValue os = copy();
    bonus += value;
    
    if( owner != null ) {
      owner.onStatChanged(label, os );
    }
    
  }
  
  /**
   * Base 10 with bonus 3 gives "10 +3", with bonus -2 gives "10 -2", and with bonus 0 gives just
   * "10".
   */
  public final String toString(){
    StringBuffer sb = new StringBuffer();
    sb.append(base);
    
    if( bonus > 0 ) {
      sb.append( " +" );
      sb.append( bonus );
    } else if( bonus < 0 ) {
      sb.append(" -");
      sb.append( -bonus );
    }
    
    return sb.toString();
  }
}
