package DaldeRex;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads values of the Windows registry under HKEY_CURRENT_USER through "reg query". It works only on
 * Windows; callers ask Platform.isOs("windows") first.
 */
final class WindowsRegistry {

    private WindowsRegistry() {
    }

    /**
     * The data of value name under HKEY_CURRENT_USER\key; throws when the key or value is missing.
     */
    public static String readValue(String key, String name) throws Exception {
        Process p = new ProcessBuilder("reg", "query", "HKCU\\" + key, "/v", name).redirectErrorStream(true).start();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = in.readLine()) != null) {
                // A value line reads: name, type (REG_SZ, REG_DWORD...), then the data.
                String[] parts = line.trim().split("\\s+", 3);
                if (parts.length >= 2 && parts[0].equalsIgnoreCase(name) && parts[1].startsWith("REG_")) {
                    String data = parts.length == 3 ? parts[2] : "";
                    // A DWORD is listed in hex, such as 0x1.
                    return data.startsWith("0x") ? String.valueOf(Long.parseLong(data.substring(2), 16)) : data;
                }
            }
        }
        throw new Exception("Registry value not found: " + key + "\\" + name);
    }
}
