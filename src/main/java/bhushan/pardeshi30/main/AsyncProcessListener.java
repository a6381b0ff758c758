package bhushan.pardeshi30.main;

/**
 * @param <T>
 * @class_name : AsyncProcessListener
 * @desc : it is being used to take callbacks from service call
 */

// callbacks are used to receive feedbacks from webservice
public interface AsyncProcessListener<T> {

    //to delegate success message (task done successfully)
    void onSuccess(T object);

    //to delegate failure message (task failed)
    void onFailure(Exception exception);
}
