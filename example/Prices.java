/*
 * Prints each command-line number beside its encoded price code and that code decoded back again.
 */
import com.minelio.utils.security.SecurityNumber;

public class Prices {

	public static void main(String[] args) {
		for (String arg : args) {
			String code = SecurityNumber.enPriceByDouble(Double.valueOf(arg));
			System.out.println(arg + " -> " + code + " -> " + SecurityNumber.dePriceByString(code));
		}
	}
}
