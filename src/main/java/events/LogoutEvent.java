package events;

/**
 * Posted when the player logs out from the ball menu; CallbackDispatcher hands it to the game's
 * logout callback.
 */
public class LogoutEvent {
}
