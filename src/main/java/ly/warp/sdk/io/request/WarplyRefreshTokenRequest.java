/*
 * Empty request type; the 401 handler passes a new one to refreshToken.
 */
package ly.warp.sdk.io.request;

public class WarplyRefreshTokenRequest {
}
