/**
 * Pairs a phone-number string with a registration-ID string.
 */
public class ClientInfo {
	String mstrPhoneNumber;
	String mstrRegID;
}
