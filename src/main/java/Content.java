/*
 * Holds the registration ids and data that Gson serializes into the push body under the JSON names
 * registration_ids and data.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Content {

	List<String> registration_ids = new ArrayList<String>();
	Map<String, String> data = new HashMap<String, String>();

	void addRegId(String regId) {
		registration_ids.add(regId);
	}

	void createData(String key, String value) {
		data.put(key, value);
	}
}
