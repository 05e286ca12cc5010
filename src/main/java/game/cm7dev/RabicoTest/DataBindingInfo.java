package game.cm7dev.RabicoTest;

/**
 * This indicates the data bindings for your layout files that need to be integrated with
 * Data Binding Library.
 */
public class DataBindingInfo {
  /**
   * The class holds no state, so this constructor sets nothing.
   */
  public DataBindingInfo() {
  }
}
