/*
 * Reports how an operation ended, with a status code and a message, through onSuccess or
 * onFailure.
 */
package unnamed;

public interface Callback {

     void onSuccess(int status,String message);
     void onFailure(int status,String message);
}
