/*
 * Inflates compressed input into the output buffer as a resumable state machine. The first call
 * that finds input builds an InflaterStream over the input and the source, and later calls only
 * read from it. End of stream, or a truncate call, moves the state to 7, after which process
 * returns false.
 */
package DaldeRex;

class DeflateDecoder extends StreamDecoder {

	/**
	 * Inflater.
	 */
	private InflaterStream infl = null;

	/**
	 * Input stream.
	 */
	private ListeningStreamReader source = null;

	/**
	 * Input buffer.
	 */
	private SourceStream inputBuffer = null;

	/**
	 * Constructor.
	 */
	public DeflateDecoder() {
	}

	/**
	 * Process iterations.
	 */
	@Override
	protected boolean process() {
		try {
			while (true) {
				switch (this.state) {
					case 0:
						if (this.input.available() < 1) {
							return false;
						}
						this.inputBuffer = new SourceStream(this.input, this.source);
						this.infl = new InflaterStream(this.inputBuffer);
						this.infl.init();
						this.state = 1;
						break;
					case 1:
						break;
					case 7:
						return false;
					case 14:
						this.state = 7;
						return true;
					default:
						throw new ProxyException(199, "End of case statement!");
				}
				break;
			}

			// Reading stops when the output is full, leaving the state at 1 so the next call
			// resumes.
			while (this.output.freeSpace() > 0) {
				int b = this.infl.read();
				if (b == -1) {
					this.state = 7;
					return true;
				}
				this.output.write(b);
			}
			return false;
		} catch (ProxyException e) {
			// Error code 130 ends this call without a state change, so a later call can try again;
			// any other failure becomes error 104.
			if (e.getCode() == 130) {
				return false;
			}
			throw e;
		} catch (Exception e) {
			throw new ProxyException(104, "Error decoding compressed data.");
		}
	}

	/**
	 * Set output as truncated.
	 */
	@Override
	public void truncate() {
		state = 14;
	}

	/**
	 * Set source.
	 */
	public void setSource(ListeningStreamReader source) {
		this.source = source;
	}
}
