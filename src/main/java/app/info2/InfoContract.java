package app.info2;

public interface InfoContract
{
    interface InfoContractBuilder
    {
    }
}
