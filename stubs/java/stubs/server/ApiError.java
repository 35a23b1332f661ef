// Stand-in for the error answers of the app's servers (main API, settings host, call rooms): an HTTP status with the
// JSON body {"message", "error_code", "ban_until"} that the app's ErrorResponse reads (notes/servers.md 1.3).
package stubs.server;

final class ApiError extends RuntimeException {
    final int status;
    final int code;
    final Long banUntil;

    ApiError(int status, int code, String message) {
        this(status, code, message, null);
    }

    ApiError(int status, int code, String message, Long banUntil) {
        super(message);
        this.status = status;
        this.code = code;
        this.banUntil = banUntil;
    }

    static ApiError badParam(String what) { return new ApiError(422, -1, "invalid parameter: " + what); }
    static ApiError userNotFound() { return new ApiError(404, -5, "user not found"); }
    static ApiError postNotFound() { return new ApiError(404, -6, "post not found"); }
    static ApiError tokenInvalid() { return new ApiError(401, -18, "access token invalid"); }
    static ApiError blocked() { return new ApiError(403, -12, "user blocked"); }
}
