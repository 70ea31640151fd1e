package DaldeRex;

import java.util.Hashtable;

/**
 * What an operation runs with: its inputs, its attributes ("connection": the ConnectionSettings,
 * "query": the ParsedQuery), and the writer its output rows go to.
 */
class OperationContext {

    private final Hashtable<String, String> inputs = new Hashtable<String, String>();
    private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
    private final ResponseWriter writer = new ResponseWriter();

    public String getInput(String name) {
        return inputs.get(name);
    }

    public void setInput(String name, String value) {
        inputs.put(name, value);
    }

    public Hashtable<String, String> getInputs() {
        return inputs;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public ResponseWriter getWriter() {
        return writer;
    }

    /**
     * Sets a value of the output row.
     */
    public void setOutput(String name, String value) {
        writer.write(name, value);
    }

    /**
     * Pushes the output row to the writer.
     */
    public void pushResult() {
        writer.send();
    }
}
