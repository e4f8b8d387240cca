/*
 * Saves two employees in a temporary user.dir, one of them twice, and checks that a new
 * empSaveProfile2 finds both by their credentials and holds only two entries, so a repeated insert
 * is not stored twice.
 */
package back;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class empSaveProfile2Test {
	@Test
	void keepsEveryEmployeeThatLoggedIn(@TempDir Path dir)
	{
		System.setProperty("user.dir", dir.toString());
		new empSaveProfile2().insertEmpDetails("101", "asha", "asha123");
		new empSaveProfile2().insertEmpDetails("102", "ravi", "ravi456");
		new empSaveProfile2().insertEmpDetails("101", "asha", "asha123");
		empSaveProfile2 saved = new empSaveProfile2();
		assertEquals("101", saved.canLogin("asha", "asha123"));
		assertEquals("102", saved.canLogin("ravi", "ravi456"));
		assertEquals(2, saved.getEmpDetails().size());
	}
}
