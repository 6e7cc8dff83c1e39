/*
 * One-method notice that some work has finished; it carries no result.
 */
package unnamed;

public interface Listener {
    public  abstract void onComplete();
}
