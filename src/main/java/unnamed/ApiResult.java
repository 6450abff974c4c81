/*
 * Holds either the body or the error of a request; ApiService always sets exactly one and leaves
 * the other null.
 */
package unnamed;

/**
 * The body of a server answer, or the error that kept it from arriving.
 */
public class ApiResult<T> {

    public final T data;
    public final WxAuthError error;

    public ApiResult(T data, WxAuthError error) {
        this.data = data;
        this.error = error;
    }

    public T getData() { return data; }

    public WxAuthError getError() { return error; }
}
