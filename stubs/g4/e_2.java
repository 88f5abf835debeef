// Stand-in for Google Maps' OnMapReadyCallback (Google Play services): receives the map.
package g4;

public interface e_2 {
	void l(c_2 map);
}
