package welmefen.constants;

/**
	<code>
	public interface PropertyConstants
	</code>

	<p>
	Marker for the classes that describe element properties, such as <code>OperatorProperty</code>.
	</p>
**/
public interface PropertyConstants
{
}
