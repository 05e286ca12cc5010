package game.cm7dev.RabicoTest;

/**
 * A data binding class for the layout resources.
 */
public class BR {
  /**
   * The id 0 is reserved by the data binding library to mean every bindable property at once.
   */
  public static final int _all = 0;
}
