package unnamed;

/** получает уведомления об изменении значения */
public interface ValueListener
{
	
    public void onValue(String value, boolean confirm);
    
}
